/*
 * Runnable that calls refreshLayout on its held ScannerImageLayout whenever run, on whichever
 * thread runs it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

public class LayoutRefreshTask implements Runnable{

    public final ScannerImageLayout layout;

    public LayoutRefreshTask(ScannerImageLayout layout) {
        this.layout = layout;
    }
    @Override
    public void run() {


            layout.refreshLayout();


    }
}
