/*
 * Shows a list of image files one at a time as a wrapping, swipeable pager. It uses three
 * ImageViews placed side by side in a container three view-widths wide, and the container's left
 * margin of minus one width keeps only the middle one visible. setImages sizes this layout once
 * the view is measured. onTouchEvent drags the container by its left margin and decodes the
 * neighbouring file into the hidden side view. On release, snapToNearestImage picks a resting
 * offset and animates there from a worker thread through a Handler, then rotates the three
 * ImageView references and recenters. The index fields, imageLoaded, scrollDirection and
 * lastSwapTime carry state between these steps.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jiujin.shijuan.cuoti.R;

public class ScrollImageViewFill extends LinearLayout {

    public ImageView rightImage;
    public ImageView leftImage;
    public ImageView middleImage;

    public LinearLayout.LayoutParams containerParams;
    public RelativeLayout pagerContainer;

    /**
     * Touch-down point and time are read on ACTION_UP to tell a tap from a drag, and the down x
     * also decides the drag direction.
     */
    public Point touchDownPoint;
    public long touchDownTime;
    /**
     * X of the previous event; each move shifts the container by the difference from it, not from
     * the touch-down point.
     */
    public int lastTouchX;

    /**
     * The container's left margin during the snap animation: 0 shows the left view, -width the
     * middle and -2*width the right.
     */
    public int containerOffsetX;
    public int targetOffsetX;

    public int currentImageIndex; //当前选择的 图片索引
    /**
     * Index of the file decoded into the side view being dragged toward. It becomes
     * currentImageIndex when the snap finishes, and it is reset to the current index when the snap
     * falls back to the centre.
     */
    public int displayedIndex;

    public String[] imagePaths = null;

    /**
     * True while the snap animation runs; onTouchEvent refuses events then.
     */
    public boolean scrolling;
    /**
     * Set once the neighbour for the current drag direction is decoded, so later move events don't
     * decode it again.
     */
    public boolean imageLoaded;

    /**
     * 1 after a leftward drag (next image in the right view), 2 after a rightward drag (previous
     * image in the left view), 0 once a snap starts. A change of direction clears imageLoaded so
     * the other side gets loaded.
     */
    public int scrollDirection;

    public OnImageClickListener clickListener = null;

    /**
     * Time the last neighbour was decoded. It is 0 after a snap completes and -1 while a snap
     * animates. Moves are dropped at -1, a release at 0 or below does not snap, and a release
     * within 500 ms uses the short flick threshold.
     */
    public long lastSwapTime = 0;

    /**
     * Set by every accepted touch; the auto-advance handler skips one tick and clears it.
     */
    public boolean userTouching;

    public ScrollImageViewFill(Context context, AttributeSet attrs) {
        super(context,attrs);
        LinearLayout.inflate(getContext(), R.layout.gj, this);
    }

    public ScrollImageViewFill(Context context) {
        super(context);
        LinearLayout.inflate(getContext(), R.layout.gj, this);
    }

    /**
     * @param targetImages 图片本地列表路径
     */
    public void setImages(final String[] targetImages) {
        imagePaths = targetImages;
        // Posted so getWidth() returns the measured width. Until this runs, containerParams and
        // the ImageView fields are still null.
        post(new Runnable() {
            @Override
            public void run() {
                containerParams = new LinearLayout.LayoutParams(getWidth()*3,  LayoutParams.MATCH_PARENT);
                // With width 1080 the container is 3240 wide at margin -1080, so only the middle
                // third shows.
                containerParams.leftMargin = -getWidth();

                pagerContainer = (RelativeLayout)findViewById(R.id.bd);
                pagerContainer.setLayoutParams(containerParams);

                leftImage= (ImageView)findViewById(R.id.afi);
                middleImage = (ImageView)findViewById(R.id.afj);
                rightImage= (ImageView)findViewById(R.id.afk);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(),  LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = 0;
                leftImage.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(getWidth(),  LayoutParams.MATCH_PARENT);
                layoutParam.leftMargin = getWidth();
                middleImage.setLayoutParams(layoutParam);

                RelativeLayout.LayoutParams layoutParamss = new RelativeLayout.LayoutParams(getWidth(),  LayoutParams.MATCH_PARENT);
                layoutParamss.leftMargin = getWidth() * 2;
                rightImage.setLayoutParams(layoutParamss);
                // Only the first file is decoded here; neighbours are decoded while dragging.
                if (imagePaths != null && imagePaths.length > 0) {
                    middleImage.setImageBitmap(BitmapFactory.decodeFile(imagePaths[0]));
                }
            }
        });
    }

    public void setOnClickListner(OnImageClickListener onClickListner) {
        this.clickListener = onClickListner;
    }

    public final void snapToNearestImage() {
        // The Handler binds to the calling thread's Looper (the UI thread when reached from a
        // touch), so the animation thread's messages update views there. Message 0 applies the
        // current offset; message 1 also finishes the swap.
        final Handler hdl=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                containerParams.leftMargin = containerOffsetX;
                pagerContainer.setLayoutParams(containerParams);
                if (msg.what == 1) {
                    lastSwapTime = 0;
                    imageLoaded = false;
                    currentImageIndex = displayedIndex;
                    //同时 改变图片和索引

                    ImageView fakeView = leftImage;
                    ImageView fakeView2 = middleImage;
                    ImageView fakeView3 = rightImage;

                    // The margin now equals the target. At -2*width the right view is visible, so
                    // it becomes middle and the old middle takes the right slot. At 0 the old left
                    // becomes middle. At -width nothing rotates.
                    if(containerParams.leftMargin != -getWidth()){
                        if(containerParams.leftMargin == -(getWidth()*2)) {
                            middleImage = fakeView3;
                            leftImage = fakeView;
                            rightImage = fakeView2;
                        }else if(containerParams.leftMargin == 0){
                            middleImage = fakeView;
                            leftImage = fakeView2;
                            rightImage = fakeView3;
                        }
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(),  LayoutParams.MATCH_PARENT);
                    layoutParams.leftMargin = 0;
                    leftImage.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(getWidth(),  LayoutParams.MATCH_PARENT);
                    layoutParam.leftMargin = getWidth();
                    middleImage.setLayoutParams(layoutParam);


                    RelativeLayout.LayoutParams layoutParamss = new RelativeLayout.LayoutParams(getWidth(),  LayoutParams.MATCH_PARENT);
                    layoutParamss.leftMargin = getWidth() * 2;
                    rightImage.setLayoutParams(layoutParamss);
                    // Recentring after the rotation leaves the same picture on screen, because
                    // that view now sits in the middle slot.
                    containerParams.leftMargin = -getWidth();
                    pagerContainer.setLayoutParams(containerParams);
                }
            }
        };
        // Starts from wherever the drag left the container.
        containerParams = (LinearLayout.LayoutParams)pagerContainer.getLayoutParams();
        containerOffsetX = containerParams.leftMargin;

        // With width 1000, a release within 500 ms of decoding needs only 100 px past the centred
        // offset to switch, so -1150 snaps to -2000. A slower release needs half a width: -1600
        // goes to -2000, -400 goes to 0, and -1150 returns to -1000.
        scrollDirection = 0;

        //将要显示的图片向左向右滑动超过预留距离则判定要向左或向右滑动
        if(System.currentTimeMillis()-lastSwapTime<=500){
            //如果滑动的时候交换了图片，这里的滑动判定就不一样
            if(Math.abs(containerOffsetX) > getWidth()){
                if(Math.abs(containerOffsetX) - getWidth() > 100){
                    targetOffsetX = -(getWidth()*2);
                }else{
                    targetOffsetX = -(getWidth());
                    displayedIndex = currentImageIndex;
                }
            }else{
                if(getWidth() - Math.abs(containerOffsetX)> 100){
                    targetOffsetX = 0;
                }else{
                    targetOffsetX = -(getWidth());
                    displayedIndex = currentImageIndex;
                }
            }
        }else{
            if (Math.abs(containerOffsetX) > getWidth() * 3/2) {
                targetOffsetX = -(getWidth()*2);
            }else if(Math.abs(containerOffsetX)<( getWidth()/2) ){
                targetOffsetX = 0;
            }else{
                targetOffsetX = -(getWidth());
                displayedIndex = currentImageIndex;
            }
        }

        // -1 makes onTouchEvent ignore moves and skip snapping until message 1 resets it to 0.
        lastSwapTime = -1;
        scrolling = true;
        new Thread() {
            @Override
            public void run() {
                boolean goon=true;
                // The offset moves 16 px every 5 ms and the last step clamps onto the target, so
                // the loop ends exactly there; from -1150 to -2000 takes 54 steps.
                int speed=16;
                while(goon) {
                    try {Thread.sleep(5);} catch (InterruptedException e) {e.printStackTrace();}
                    if (containerOffsetX > targetOffsetX) {
                        containerOffsetX-=speed;
                        if (containerOffsetX<targetOffsetX) {
                            containerOffsetX=targetOffsetX;
                        }
                    } else if(containerOffsetX< targetOffsetX){
                        containerOffsetX+=speed;
                        if (containerOffsetX>targetOffsetX){
                            containerOffsetX=targetOffsetX;
                        }
                    }else{
                        goon=false;
                        // Message 1 is sent once, on reaching the target, and scrolling is cleared
                        // on this worker thread.
                        hdl.sendEmptyMessage(1);
                        scrolling = false;
                    }
                    if (goon) {
                        hdl.sendEmptyMessage(0);
                    }
                }
            }
        }.start();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Events are refused during a snap, with several pointers, or before images are set. A
        // false return on ACTION_DOWN keeps the rest of that gesture from reaching this view.
        if(scrolling || event.getPointerCount()>1 || imagePaths == null){
            return false;
        }
        userTouching = true;
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            lastTouchX = (int)event.getX();
            touchDownPoint = new Point((int)event.getX(),(int)event.getY());
            touchDownTime = System.currentTimeMillis();
        }else if(event.getAction()==MotionEvent.ACTION_MOVE){

            // Direction comes from the touch-down x, not the last move, so one drag stays on one
            // side until the finger crosses its start point. offSetX is per-event and can be
            // negative when the finger reverses.
            if(touchDownPoint.x>(int)event.getX()){

                int offSetX = lastTouchX-(int)event.getX();

                String path;
                if(imagePaths==null || lastSwapTime == -1){
                    return false;
                }

                // A single image has no neighbour to page to.
                if( imagePaths.length <= 1){
                    return false;
                }

                if(scrollDirection == 2){
                    imageLoaded = false;
                }

                if(!imageLoaded) {
                    // Wraps: the next image after the last index is index 0.
                    if (imagePaths.length - 1 == currentImageIndex) {
                        path = imagePaths[0];
                        displayedIndex = 0;
                    } else {
                        path = imagePaths[currentImageIndex + 1];
                        displayedIndex = currentImageIndex+1;

                    }

                    rightImage.setImageBitmap(BitmapFactory.decodeFile(path));

					//标记已加载
                    imageLoaded = true;
                    lastSwapTime = System.currentTimeMillis();
                }

                containerParams.leftMargin -= offSetX;

                // Clamped so the container stops with the right view fully shown.
                if(containerParams.leftMargin < -(getWidth()*2)){
                    containerParams.leftMargin = -(getWidth()*2);
                }

                pagerContainer.setLayoutParams(containerParams);
                scrollDirection  = 1;

            }else{
                int offSetX = (int)event.getX()-lastTouchX;
                String path;
                if(imagePaths==null || lastSwapTime == -1){
                    return false;
                }

                if( imagePaths.length <= 1){
                    return false;
                }

                if(scrollDirection == 1){
                    imageLoaded = false;
                }

                if(!imageLoaded) {
                    // Wraps: the previous image before index 0 is the last one.
                    if(currentImageIndex == 0) {
                        path = imagePaths[imagePaths.length-1];
                        displayedIndex = imagePaths.length-1;
                    } else {
                        path = imagePaths[currentImageIndex-1];
                        displayedIndex = currentImageIndex-1;
                    }
                    leftImage.setImageBitmap(BitmapFactory.decodeFile(path));

                    imageLoaded = true;
                    lastSwapTime = System.currentTimeMillis();
                }

                containerParams.leftMargin += offSetX;
                // Clamped so the container stops with the left view fully shown.
                if(containerParams.leftMargin > 0){
                    containerParams.leftMargin = 0;
                }
                pagerContainer.setLayoutParams(containerParams);
                scrollDirection = 2;
            }
            lastTouchX = (int)event.getX();
        }else if(event.getAction()==MotionEvent.ACTION_UP){

            long duration = System.currentTimeMillis()-touchDownTime;
            Point p = new Point((int)event.getX(),(int)event.getY());
			//仅当 忽略掉移动距离小于30，点击时间少于300ms的 点击 视作为点击事件
            if(Math.max(touchDownPoint.x,p.x) - Math.min(touchDownPoint.x,p.x) < 30
                    && Math.max(touchDownPoint.y,p.y) - Math.min(touchDownPoint.y,p.y) < 30 ){
                // A tap reports currentImageIndex to the listener set through setOnClickListner; a
                // tap may still snap below if a neighbour was decoded.
                if( clickListener != null && duration <= 300){
                    clickListener.onImageClick(currentImageIndex);
                }
            }

            // Nothing to settle: no neighbour was decoded since the last snap (0), or a snap is
            // already running (-1).
            if(lastSwapTime <= 0){
                return false;
            }
            snapToNearestImage();
        }

        return true;
    }

    public interface OnImageClickListener{
        public void onImageClick(int i);
    }

    /**
     * Each message runs one auto-advance step. With width 1000 it moves the margin from -1000 to
     * -1200 and snaps; since lastSwapTime was just set, the flick rule applies, 200 px is over
     * 100, and the target becomes -2000, showing the next image.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            if(imagePaths==null || imagePaths.length < 2){
                return;
            }
            // A running snap or a touch since the previous message skips this step.
            if(scrolling || userTouching){
                userTouching = false;
                return;
            }
            // Wraps past the last index to 0; the load block below derives the same value again.
            displayedIndex = currentImageIndex+1;
            if(displayedIndex >= imagePaths.length ){
                displayedIndex = 0;
            }
            String path;
            if( scrollDirection == 2){
                imageLoaded = false;
            }
            if(!imageLoaded) {
                if(imagePaths.length-1 == currentImageIndex) {
                    path = imagePaths[0];
                    displayedIndex = 0;

                } else {
                    path = imagePaths[currentImageIndex+1];
                    displayedIndex = currentImageIndex+1;
                }
                rightImage.setImageBitmap(BitmapFactory.decodeFile(path));
                imageLoaded = true;
                lastSwapTime = System.currentTimeMillis();
            }
            containerParams.leftMargin -= 200;
            if(containerParams.leftMargin > getWidth()*2){
                containerParams.leftMargin = getWidth()*2;
            }
            pagerContainer.setLayoutParams(containerParams);
            scrollDirection = 1;
            snapToNearestImage();
        }
    };

}
