package ic;

import qc.l_2;

class c_2 {
    // Returns the intercepted continuation when one is available, otherwise the continuation itself.
    public static <T> hc.d_2<T> a(hc.d_2<? super T> continuation) {
        l_2.f(continuation, "<this>");
        jc.c_2 continuationImpl;
        if (continuation instanceof jc.c_2) {
            continuationImpl = (jc.c_2) continuation;
        } else {
            continuationImpl = null;
        }
        if (continuationImpl != null) {
            hc.d_2<Object> intercepted = continuationImpl.g();
            if (intercepted != null) {
                continuation = intercepted;
            }
        }
        return (hc.d_2<T>) continuation;
    }
}
