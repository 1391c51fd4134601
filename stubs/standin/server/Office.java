// Part of the stand-in server for the app's backend and web APIs: the PDF and Office conversions
// (PDF to Word/Excel/PPT and back, text to Word, recognised lines to .xls) with pdfbox and Apache POI.
package standin.server;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

final class Office {

    interface Job {
        File run(File in) throws Exception;
    }

    /** Debian's DejaVu (Latin and more) and Droid fallback (CJK) fonts, used when installed. */
    private static final File[] FONTS = {new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"),
            new File("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf")};

    static File linesToXls(List<List<String>> rows, File out) throws IOException {
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream os = new FileOutputStream(out)) {
            Sheet sheet = wb.createSheet("Sheet1");
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows.get(r).size(); c++) {
                    row.createCell(c).setCellValue(rows.get(r).get(c));
                }
            }
            wb.write(os);
        }
        return out;
    }

    static File textToDocx(List<String> lines, File out) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream os = new FileOutputStream(out)) {
            for (String line : lines) {
                doc.createParagraph().createRun().setText(line);
            }
            doc.write(os);
        }
        return out;
    }

    /** The PDF's text layer, or, for scanned pages without one, the lines tesseract reads from them. */
    static List<String> pdfLines(File pdf) throws IOException {
        List<String> lines = new ArrayList<>();
        for (List<String> row : pdfRows(pdf)) {
            lines.add(String.join("  ", row));
        }
        return lines;
    }

    static List<List<String>> pdfRows(File pdf) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            if (!text.isBlank()) {
                for (String line : text.split("\\r?\\n")) {
                    if (!line.isBlank()) {
                        rows.add(Arrays.asList(line.trim().split("\\t|\\s{2,}")));
                    }
                }
                return rows;
            }
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                File page = File.createTempFile("page", ".png", pdf.getParentFile());
                ImageIO.write(renderer.renderImageWithDPI(i, 200), "png", page);
                rows.addAll(Ocr.cells(page));
            }
        }
        return rows;
    }

    static File pdfToPpt(File pdf, File out) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf); HSLFSlideShow ppt = new HSLFSlideShow(); FileOutputStream os = new FileOutputStream(out)) {
            PDRectangle box = doc.getPage(0).getMediaBox();
            ppt.setPageSize(new Dimension((int) box.getWidth(), (int) box.getHeight()));
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                HSLFPictureData pic = ppt.addPicture(Images.png(renderer.renderImageWithDPI(i, 150)), PictureData.PictureType.PNG);
                HSLFSlide slide = ppt.createSlide();
                slide.createPicture(pic).setAnchor(new java.awt.Rectangle(0, 0, (int) box.getWidth(), (int) box.getHeight()));
            }
            ppt.write(os);
        }
        return out;
    }

    static List<String> wordLines(File in) throws IOException {
        String text;
        try (InputStream is = new FileInputStream(in)) {
            byte[] head = new byte[2];
            boolean zip = is.read(head) == 2 && head[0] == 'P' && head[1] == 'K';
            try (InputStream doc = new FileInputStream(in)) {
                text = zip ? new XWPFWordExtractor(new XWPFDocument(doc)).getText() : new WordExtractor(doc).getText();
            }
        }
        return Arrays.asList(text.split("\\r?\\n|\\r"));
    }

    static List<String> excelLines(File in) throws IOException {
        List<String> lines = new ArrayList<>();
        DataFormatter fmt = new DataFormatter();
        try (Workbook wb = WorkbookFactory.create(in, null, true)) {
            for (Sheet sheet : wb) {
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    for (Cell cell : row) {
                        cells.add(fmt.formatCellValue(cell));
                    }
                    lines.add(String.join("    ", cells));
                }
            }
        }
        return lines;
    }

    static File pptToPdf(File in, File out) throws IOException {
        try (SlideShow<?, ?> ppt = SlideShowFactory.create(in, null, true); PDDocument doc = new PDDocument()) {
            Dimension size = ppt.getPageSize();
            for (Slide<?, ?> slide : ppt.getSlides()) {
                BufferedImage img = new BufferedImage(size.width * 2, size.height * 2, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setPaint(java.awt.Color.WHITE);
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.scale(2, 2);
                slide.draw(g);
                g.dispose();
                PDPage page = new PDPage(new PDRectangle(size.width, size.height));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(LosslessFactory.createFromImage(doc, img), 0, 0, size.width, size.height);
                }
            }
            doc.save(out);
        }
        return out;
    }

    /** Lines set in a text PDF (A4, wrapped), each character in the first font that has it, else '?'. */
    static File linesToPdf(List<String> lines, File out) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            List<PDFont> fonts = new ArrayList<>();
            for (File f : FONTS) {
                if (f.isFile()) {
                    fonts.add(PDType0Font.load(doc, f));
                }
            }
            if (fonts.isEmpty()) {
                fonts.add(new PDType1Font(Standard14Fonts.FontName.HELVETICA));
            }
            float size = 11, lead = 15, margin = 50, width = PDRectangle.A4.getWidth() - 2 * margin;
            List<List<Object[]>> wrapped = new ArrayList<>();
            for (String line : lines) {
                List<Object[]> printed = new ArrayList<>();
                float x = 0;
                for (int cp : line.replace("\t", "    ").codePoints().toArray()) {
                    String c = new String(Character.toChars(cp));
                    PDFont font = fonts.get(0);
                    for (PDFont f : fonts) {
                        if (has(f, c)) {
                            font = f;
                            break;
                        }
                    }
                    c = has(font, c) ? c : "?";
                    float w = font.getStringWidth(c) / 1000 * size;
                    if (x + w > width && !printed.isEmpty()) {
                        wrapped.add(printed);
                        printed = new ArrayList<>();
                        x = 0;
                    }
                    printed.add(new Object[]{font, c});
                    x += w;
                }
                wrapped.add(printed);
            }
            int perPage = (int) ((PDRectangle.A4.getHeight() - 2 * margin) / lead);
            for (int start = 0; start < Math.max(1, wrapped.size()); start += perPage) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setLeading(lead);
                    cs.newLineAtOffset(margin, PDRectangle.A4.getHeight() - margin);
                    for (List<Object[]> line : wrapped.subList(start, Math.min(wrapped.size(), start + perPage))) {
                        for (Object[] c : line) {
                            cs.setFont((PDFont) c[0], size);
                            cs.showText((String) c[1]);
                        }
                        cs.newLine();
                    }
                    cs.endText();
                }
            }
            doc.save(out);
        }
        return out;
    }

    private static boolean has(PDFont font, String c) {
        try {
            font.encode(c);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
