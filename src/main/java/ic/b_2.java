package ic;

public final class b_2 extends d_2 {
    public static hc.d_2 a(hc.d_2 continuation) {
        return c_2.a(continuation);
    }

    public static Object b() {
        return d_2.b();
    }
}
