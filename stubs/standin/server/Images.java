// Part of the stand-in server for the app's backend and web APIs: image helpers, and the body
// segmentation stand-in (the background, keyed from the corner colour, made transparent).
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayDeque;

import javax.imageio.ImageIO;

final class Images {

    static BufferedImage read(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) {
                throw new IOException("not an image");
            }
            return img;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static byte[] readBytes(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int[] size(File f) {
        BufferedImage img = read(readBytes(f));
        return new int[]{img.getWidth(), img.getHeight()};
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The background is the region joined to the image border whose colour is near the mean of the
     * four corners; it becomes transparent and the rest (the person) is kept.
     */
    static BufferedImage keyOutBackground(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] corners = {src.getRGB(0, 0), src.getRGB(w - 1, 0), src.getRGB(0, h - 1), src.getRGB(w - 1, h - 1)};
        int r = 0, g = 0, b = 0;
        for (int c : corners) {
            r += (c >> 16) & 255;
            g += (c >> 8) & 255;
            b += c & 255;
        }
        int[] key = {r / 4, g / 4, b / 4};
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        boolean[] bg = new boolean[w * h];
        ArrayDeque<Integer> todo = new ArrayDeque<>();
        for (int x = 0; x < w; x++) {
            todo.add(x);
            todo.add((h - 1) * w + x);
        }
        for (int y = 0; y < h; y++) {
            todo.add(y * w);
            todo.add(y * w + w - 1);
        }
        while (!todo.isEmpty()) {
            int i = todo.poll();
            if (bg[i] || !near(src.getRGB(i % w, i / w), key)) {
                continue;
            }
            bg[i] = true;
            int x = i % w, y = i / w;
            if (x > 0) todo.add(i - 1);
            if (x < w - 1) todo.add(i + 1);
            if (y > 0) todo.add(i - w);
            if (y < h - 1) todo.add(i + w);
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out.setRGB(x, y, bg[y * w + x] ? 0 : src.getRGB(x, y) | 0xff000000);
            }
        }
        return out;
    }

    private static boolean near(int c, int[] key) {
        int dr = ((c >> 16) & 255) - key[0], dg = ((c >> 8) & 255) - key[1], db = (c & 255) - key[2];
        return dr * dr + dg * dg + db * db < 60 * 60;
    }
}
