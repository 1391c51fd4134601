// Part of the stand-in server for the app's backend and web APIs: text recognition for the OCR,
// image-to-Excel and homework-check endpoints, done by Debian's tesseract (eng, chi_sim).
package standin.server;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Ocr {

    /** One recognised line: its text, bounding box, mean confidence and word boxes. */
    static final class Line {
        String text = "";
        int x, y, w, h;
        double conf;
        final List<int[]> boxes = new ArrayList<>();
        final List<String> words = new ArrayList<>();
    }

    private static final Pattern SUM = Pattern.compile("(\\d+(?:\\.\\d+)?)([-+*/])(\\d+(?:\\.\\d+)?)=(\\d+(?:\\.\\d+)?)");

    /** Runs tesseract on the image and groups its words into lines (reading order). */
    static List<Line> lines(File image, String languageType) {
        String langs = "ENG".equalsIgnoreCase(languageType) ? "eng" : "eng+chi_sim";
        String tsv = run("tesseract", image.getPath(), "stdout", "-l", langs, "tsv");
        Map<String, Line> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].equals("5") || c[11].trim().isEmpty()) {
                continue;
            }
            Line l = lines.computeIfAbsent(c[2] + "/" + c[3] + "/" + c[4], k -> new Line());
            int[] b = {Integer.parseInt(c[6]), Integer.parseInt(c[7]), Integer.parseInt(c[8]), Integer.parseInt(c[9])};
            String word = c[11].trim();
            boolean cjk = !l.text.isEmpty() && (isCjk(l.text.charAt(l.text.length() - 1)) || isCjk(word.charAt(0)));
            l.text += l.text.isEmpty() || cjk ? word : " " + word;
            l.conf += Double.parseDouble(c[10]);
            l.boxes.add(b);
            l.words.add(word);
        }
        List<Line> out = new ArrayList<>();
        for (Line l : lines.values()) {
            int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = 0, y1 = 0;
            for (int[] b : l.boxes) {
                x0 = Math.min(x0, b[0]);
                y0 = Math.min(y0, b[1]);
                x1 = Math.max(x1, b[0] + b[2]);
                y1 = Math.max(y1, b[1] + b[3]);
            }
            l.x = x0;
            l.y = y0;
            l.w = x1 - x0;
            l.h = y1 - y0;
            l.conf /= l.boxes.size();
            out.add(l);
        }
        return out;
    }

    /** Lines split into cells where the gap between two words is wider than the line is high. */
    static List<List<String>> cells(File image) {
        List<List<String>> rows = new ArrayList<>();
        for (Line l : lines(image, null)) {
            List<String> row = new ArrayList<>();
            String cell = "";
            for (int i = 0; i < l.words.size(); i++) {
                int[] b = l.boxes.get(i);
                if (i > 0) {
                    int[] p = l.boxes.get(i - 1);
                    if (b[0] - (p[0] + p[2]) > l.h) {
                        row.add(cell);
                        cell = "";
                    }
                }
                String w = l.words.get(i);
                cell += cell.isEmpty() || isCjk(w.charAt(0)) || isCjk(cell.charAt(cell.length() - 1)) ? w : " " + w;
            }
            row.add(cell);
            rows.add(row);
        }
        return rows;
    }

    /** Checks every recognised line of the form "a op b = c"; items carry the right answer and the line's box. */
    static List<Object> checkSums(File image) {
        List<Object> items = new ArrayList<>();
        for (Line l : lines(image, null)) {
            String t = l.text.replaceAll("\\s", "").replaceAll("[×xX]", "*").replace('÷', '/').replaceAll("[—–一]", "-");
            Matcher m = SUM.matcher(t);
            if (!m.find()) {
                continue;
            }
            BigDecimal a = new BigDecimal(m.group(1)), b = new BigDecimal(m.group(3)), given = new BigDecimal(m.group(4));
            BigDecimal right;
            switch (m.group(2)) {
                case "+": right = a.add(b); break;
                case "-": right = a.subtract(b); break;
                case "*": right = a.multiply(b); break;
                default: right = b.signum() == 0 ? null : a.divide(b, 6, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
            }
            boolean ok = right != null && right.compareTo(given) == 0;
            items.add(StandInServer.obj("Item", ok ? "YES" : "NO", "ItemString", l.text, "Answer", right == null ? "" : right.toPlainString(),
                    "ItemCoord", StandInServer.obj("X", l.x, "Y", l.y, "Width", l.w, "Height", l.h)));
        }
        return items;
    }

    private static boolean isCjk(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN || (c >= 0x3000 && c <= 0x303f) || (c >= 0xff00 && c <= 0xffef);
    }

    static String run(String... cmd) {
        try {
            ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD);
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = pb.start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor(2, TimeUnit.MINUTES);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException("tesseract failed: " + e, e);
        }
    }
}
