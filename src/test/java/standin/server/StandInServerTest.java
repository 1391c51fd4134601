package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in server's real work, over HTTP in the request shapes the app's callers build (the
 * callers themselves do not compile yet).
 */
public class StandInServerTest {

    private static String host;
    private static final HttpClient http = HttpClient.newHttpClient();

    @BeforeClass
    public static void start() throws Exception {
        host = "http://127.0.0.1:" + StandInServer.startDefault();
    }

    @Test
    public void ocrReadsKnownWordsWithLineBoxes() throws Exception {
        String form = "image=" + URLEncoder.encode(Base64.getEncoder().encodeToString(image("Hello scanner world", "Second line of text")), "UTF-8");
        String json = post("/rest/2.0/ocr/v1/general_basic?detect_direction=true&language_type=ENG&access_token=?access_token=t",
                "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
        assertTrue(json, json.contains("{\"words\":\"Hello scanner world\",\"location\":{\"left\":"));
        assertTrue(json, json.contains("\"words\":\"Second line of text\""));

        String ti = upload("/scanner/api/identify/text/pictureTextTi", "page.jpg", image("Hello scanner world"));
        assertTrue(ti, ti.startsWith("{\"code\":200") && ti.contains("\\\"text\\\":\\\"Hello scanner world\\\"") && ti.contains("\\\"position\\\":["));
    }

    @Test
    public void imageToExcelPutsRecognisedCellsInRows() throws Exception {
        String json = upload("/scanner/api/identify/text/excel", "table.jpg", image("Name            Price", "Apple            12"));
        try (HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(download(field(json, "data"))))) {
            assertEquals("Name", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
            assertEquals("12", wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
        }
    }

    @Test
    public void homeworkCheckMarksEachSum() throws Exception {
        String json = upload("/scanner/api/identify/image/quickCalc", "sums.png", image("13 + 24 = 37", "6 x 7 = 41"));
        assertTrue(json, json.contains("{\"Item\":\"YES\",\"ItemString\":\"13 + 24 = 37\",\"Answer\":\"37\",\"ItemCoord\":{\"X\":"));
        assertTrue(json, json.contains("\"Item\":\"NO\"") && json.contains("\"Answer\":\"42\""));
    }

    @Test
    public void wordToPdfAndBackKeepsTheText() throws Exception {
        String text = Base64.getEncoder().encodeToString("Quarterly report 季度报告\nTotal 42".getBytes(StandardCharsets.UTF_8));
        byte[] docx = download(field(post("/scanner/api/convert/base64Text2Docx", "application/json", ("{\"text\":\"" + text + "\"}").getBytes()), "data"));

        String key = field(upload("/scanner/api/identify/pdf/converter/word2pdf/upload", "report.docx", docx), "data");
        byte[] pdf = download(poll("/scanner/api/identify/pdf/converter/getConvertStatus?fileNo=" + key, "fileStorageUrl"));
        try (var doc = Loader.loadPDF(pdf)) {
            assertTrue(new PDFTextStripper().getText(doc).contains("Quarterly report 季度报告"));
        }

        key = field(upload("/scanner/api/identify/pdf/converter/ti/uploadAndConverter/pdf/2/word", "report.pdf", pdf), "data");
        byte[] word = download(poll("/scanner/api/identify/pdf/converter/ti/getConvertStatus?fileNo=" + key, "url"));
        try (XWPFWordExtractor ex = new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(word)))) {
            assertTrue(ex.getText(), ex.getText().contains("Total 42"));
        }
    }

    private static byte[] image(String... lines) throws Exception {
        BufferedImage img = new BufferedImage(900, 80 * lines.length + 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font("DejaVu Sans", Font.PLAIN, 40));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 80 + 80 * i);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private static String poll(String path, String name) throws Exception {
        for (int i = 0; i < 60; i++) {
            String url = field(post(path, "application/x-www-form-urlencoded", "token=t&isforceIdentify=1".getBytes()), name);
            if (!url.isEmpty()) {
                return url;
            }
            Thread.sleep(500);
        }
        throw new AssertionError("conversion did not finish");
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String upload(String path, String name, byte[] file) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: multipart/form-data\r\n\r\n").getBytes());
        body.write(file);
        body.write("\r\n--b0--\r\n".getBytes());
        return post(path, "multipart/form-data; boundary=b0", body.toByteArray());
    }

    private static String post(String path, String type, byte[] body) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create(host + path)).header("Content-Type", type).header("token", "t")
                .POST(HttpRequest.BodyPublishers.ofByteArray(body)).build();
        return http.send(req, HttpResponse.BodyHandlers.ofString()).body();
    }

    private static byte[] download(String url) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
    }
}
