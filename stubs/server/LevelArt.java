// Placeholder level art for the game's server stand-in: see the class comment.
package server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in level art for the game's server stand-in (not part of the app). Run once to write, for
 * every level named in a catalog JSON, placeholder images under a folder: "name.colored.png" (a
 * few solid shapes on white, of distinct colours but for the last, which takes the first one's
 * colour, so that colour has two regions), "name.png" (their black outlines on
 * transparent), and for exclusive, jigsaw and "…E" daily levels "name.texture.jpg". All are SIZE
 * square.
 *
 * Usage: java server.LevelArt src/main/assets/files.json stubs/server-data/levels
 */
public class LevelArt {

    static final int SIZE = 400;

    private static final Color[] PALETTE = {
            new Color(0xE53935), new Color(0x1E88E5), new Color(0x43A047), new Color(0xFDD835),
            new Color(0x8E24AA), new Color(0xFB8C00), new Color(0x00ACC1), new Color(0x6D4C41),
    };

    public static void main(String[] args) throws IOException {
        String json = new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8);
        File outDir = new File(args[1]);
        for (String name : levelNames(json)) {
            write(name, outDir);
        }
    }

    /**
     * Every quoted "dir/name" string of the catalog, tags cut off, each once.
     */
    static Set<String> levelNames(String json) {
        Set<String> names = new LinkedHashSet<>();
        Matcher matcher = Pattern.compile("\"([a-z_0-9]+/[A-Za-z_0-9.]+)(;[^\"]*)?\"").matcher(json);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    static void write(String name, File outDir) throws IOException {
        List<Shape> shapes = shapes(name);
        int colorStart = Math.floorMod(name.hashCode(), PALETTE.length);

        BufferedImage colored = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = colored.createGraphics();
        // No antialiasing: every pixel of a shape has exactly its colour.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, SIZE, SIZE);
        for (int i = 0; i < shapes.size(); i++) {
            g.setColor(PALETTE[(colorStart + i % (shapes.size() - 1)) % PALETTE.length]);
            g.fill(shapes.get(i));
        }
        g.dispose();

        BufferedImage bw = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        g = bw.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(4f));
        for (Shape shape : shapes) {
            g.draw(shape);
        }
        g.dispose();

        File base = new File(outDir, name);
        base.getParentFile().mkdirs();
        ImageIO.write(colored, "png", new File(outDir, name + ".colored.png"));
        ImageIO.write(bw, "png", new File(outDir, name + ".png"));

        if (name.startsWith("exclusive/") || name.startsWith("jigsaw/") || name.endsWith("E")) {
            BufferedImage texture = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
            g = texture.createGraphics();
            g.drawImage(colored, 0, 0, null);
            g.setColor(new Color(255, 255, 255, 70));
            for (int x = -SIZE; x < SIZE; x += 16) {
                g.fillPolygon(new int[]{x, x + 6, x + SIZE + 6, x + SIZE}, new int[]{0, 0, SIZE, SIZE}, 4);
            }
            g.dispose();
            ImageIO.write(texture, "jpg", new File(outDir, name + ".texture.jpg"));
        }
    }

    /**
     * Three or four shapes, one per quarter of the square, their kinds taken from the name.
     */
    static List<Shape> shapes(String name) {
        List<Shape> shapes = new ArrayList<>();
        int h = name.hashCode() * 0x9E3779B1;
        int count = 3 + ((h >>> 30) & 1);
        int cell = SIZE / 2;
        int pad = 24;
        for (int i = 0; i < count; i++) {
            int x = (i % 2) * cell + pad;
            int y = (i / 2) * cell + pad;
            int s = cell - 2 * pad;
            switch ((h >>> (i * 5)) & 3) {
                case 0:
                    shapes.add(new Ellipse2D.Float(x, y, s, s));
                    break;
                case 1:
                    shapes.add(new Rectangle2D.Float(x, y, s, s));
                    break;
                case 2:
                    shapes.add(new Polygon(new int[]{x + s / 2, x + s, x}, new int[]{y, y + s, y + s}, 3));
                    break;
                default:
                    shapes.add(new Ellipse2D.Float(x, y + s / 4f, s, s / 2f));
                    break;
            }
        }
        return shapes;
    }
}
