/*
 * Shows a list of image files as a horizontally swipeable carousel that uses just three
 * ImageViews, for the previous, current and next image, placed side by side in one RelativeLayout
 * whose left margin is the scroll position. setImages must run first: after layout it sizes the
 * slots and decodes the three bitmaps. onTouchEvent then drags the container's margin and, on
 * release, calls snapToNearestPage. That method picks one of three rest margins and animates
 * toward it from a worker thread through a Handler. On the final message it rotates the ImageView
 * references, reloads the neighbours with wrap-around indices and reports the page, while the
 * volatile offsets and the settling and lastSwipeTime flags keep new drags out until it finishes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.obmeren.publicklib.model.PubDevice;

/**
 * 可横向滑动的图像查看组件
 * @function 可进行左右滑动查看图像的自定义控件
 */
public class ScrollImageView extends LinearLayout {

    /**
     * Layout params of imageContainer; its leftMargin is the scroll position and is negative when
     * the container is shifted left. Created in setImages and re-read from the container in
     * snapToNearestPage.
     */
    public LayoutParams containerParams;
    /**
     * The three slots. The references are rotated when a snap ends, so the view object that counts
     * as centre changes over time; after a snap the centre one shows imagePaths[currentIndex].
     */
    public ImageView leftImage;
    public ImageView centerImage;
    public ImageView rightImage;
    /**
     * Zero-based index of the centre image; the side slots show currentIndex-1 and currentIndex+1,
     * wrapped around the ends of the array.
     */
    public int currentIndex;
    public RelativeLayout imageContainer;
    public String[] imagePaths;

    /**
     * Slot width in pixels, set in setImages to the view width minus four pageGap.
     */
    public int imageWidth;

    /**
     * Animated leftMargin, written by the snap worker thread and applied by the snap handler on
     * its looper thread, hence volatile.
     */
    public volatile int currentOffset;
    public volatile int targetOffset;

    /**
     * True from the start of a snap until the worker thread has sent its end message;
     * single-finger touches are refused while it is set.
     */
    public volatile boolean settling;

    /**
     * Index that becomes currentIndex when the running snap ends; picked when a drag starts and
     * reset to currentIndex when the snap settles back on the middle slot.
     */
    public int targetIndex;

    /**
     * Gap in pixels between slots, also used as the horizontal inset that derives imageWidth.
     */
    public int pageGap;

    /**
     * Pixel bands kept free above and below each image by layoutImageView.
     */
    public int topMargin;
    public int bottomMargin;
    public int scrollDirection;//1 left 2 right
    /**
     * Finger distance captured at the first move of a pinch, where 0 means not yet captured,
     * together with the centre image's scale at that moment.
     */
    public float pinchStartDistance;
    public float savedScale;

    /**
     * touchDownPoint stays fixed for click and direction tests, while touchDownX follows the
     * latest x so each drag step moves only by the distance since the previous event.
     */
    public Point touchDownPoint;
    public long touchDownTime;
    public int touchDownX;

    public ScrollImageListener listener = null;

    /**
     * 接口函数
     */
    public interface ScrollImageListener {
        void onImageClicked(int page);
        void onPageChanged(int page);
    }

    /**
     * Set by every accepted single-finger event; the timer handler clears it and skips one
     * auto-advance when it finds it set.
     */
    public boolean touchActive;


    /**
     * On any message, advances to the next image, wrapping to 0, by moving the container 200 px
     * left and snapping. It does nothing with fewer than two paths, and it skips while a snap runs
     * or after a touch, clearing touchActive so that a later message can proceed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (imagePaths == null)
                return;
            if (imagePaths.length < 2) {
                return;
            }
            if (settling || touchActive) {
                touchActive = false;
                return;
            }
            //1.判断当前是左移还是右移动
            targetIndex = currentIndex + 1;
            if (targetIndex >= imagePaths.length) {
                targetIndex = 0;
            }
            if(scrollDirection==2){
                animating = false;
            }

            if (!animating) {
                if (imagePaths.length - 1 == currentIndex) {
                    String left = imagePaths[0];
                    targetIndex = 0;
                } else {
                    String left = imagePaths[currentIndex + 1];
                    targetIndex = currentIndex + 1;
                }
                animating = true;
                lastSwipeTime = System.currentTimeMillis();
            }

            //左移,最多移动2*imageWidth
            containerParams.leftMargin -= 200;
            if (containerParams.leftMargin > getWidth() * 2) {
                containerParams.leftMargin = getWidth() * 2;
            }
            imageContainer.setLayoutParams(containerParams);
            scrollDirection = 1;
            snapToNearestPage();

        }
    };

    /**
     * True once a drag has picked its targetIndex; cleared when the drag direction flips or a snap
     * ends, so that the next drag picks again.
     */
    public boolean animating;
    /**
     * Time the current drag started, compared with the release time to tell flicks from slow
     * drags. It is -1 while a snap runs, which makes moves and releases do nothing, and 0 after a
     * snap ends until a new drag begins.
     */
    public long lastSwipeTime = 0;

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public ScrollImageView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Stores the paths and defers all sizing to post(), because getWidth() is 0 until the view is
     * laid out. With a 1200 px view and a 60 px pageGap, imageWidth is 960 and the container is
     * 3240 wide at margin -900, which puts the middle slot at 120..1080, centred in the view.
     */
    public void setImages(String[] paths) {
        this.imagePaths = paths;
        this.post(new Runnable() {
            @Override
            public void run() {
                imageWidth = getWidth() - pageGap * 4;
                containerParams = new LinearLayout.LayoutParams((imageWidth + pageGap * 2) * 3, LayoutParams.MATCH_PARENT);
                containerParams.leftMargin = -(imageWidth - pageGap);

                imageContainer = (RelativeLayout) findViewById(R.id.bd);
                imageContainer.setLayoutParams(containerParams);

                leftImage = (ImageView) findViewById(R.id.afi);
                centerImage = (ImageView) findViewById(R.id.afj);
                rightImage = (ImageView) findViewById(R.id.afk);



                RelativeLayout.LayoutParams leftImageParams = new RelativeLayout.LayoutParams(imageWidth, LayoutParams.MATCH_PARENT);
                leftImageParams.leftMargin = 0;
                leftImage.setLayoutParams(leftImageParams);

                RelativeLayout.LayoutParams centerImageParams = new RelativeLayout.LayoutParams(imageWidth, LayoutParams.MATCH_PARENT);
                centerImageParams.leftMargin = (imageWidth + pageGap) * 1;
                centerImage.setLayoutParams(centerImageParams);

                RelativeLayout.LayoutParams rightImageParams = new RelativeLayout.LayoutParams(imageWidth, LayoutParams.MATCH_PARENT);
                rightImageParams.leftMargin = (imageWidth + pageGap) * 2;
                rightImage.setLayoutParams(rightImageParams);

                //加载三副图像
                if (imagePaths != null) {
                    // Neighbour indices wrap: with three paths and currentIndex 0, the left slot
                    // gets index 2 and the right slot index 1.
                    int left = currentIndex - 1;
                    if (left < 0) {
                        left = imagePaths.length - 1;
                    }

                    int right = currentIndex + 1;
                    if (right >= imagePaths.length) {
                        right = 0;
                    }

                    // The centre bitmap is decoded in every case, so the array must hold at least
                    // one path and currentIndex must be in range; with a single path the side
                    // slots get no bitmap.
                    layoutImageView(ScrollImageView.this, centerImage, BitmapFactory.decodeFile(imagePaths[currentIndex]));
                    if (imagePaths.length > 1) {
                        layoutImageView(ScrollImageView.this, leftImage, BitmapFactory.decodeFile(imagePaths[left]));
                        layoutImageView(ScrollImageView.this, rightImage, BitmapFactory.decodeFile(imagePaths[right]));


                        // Re-packs the slots by the scaled widths that layoutImageView just set,
                        // each followed by pageGap, so narrow images sit closer together.
                        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
                        imageParams.leftMargin = 0;
                        int currentOffset = imageParams.leftMargin + imageParams.width + pageGap;
                        leftImage.setLayoutParams(imageParams);

                        RelativeLayout.LayoutParams imageParams2 = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
                        imageParams2.leftMargin = currentOffset;
                        currentOffset += imageParams2.width + pageGap;
                        centerImage.setLayoutParams(imageParams2);
                        RelativeLayout.LayoutParams imageParams3 = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
                        imageParams3.leftMargin = currentOffset;
                        currentOffset += imageParams3.width;
                        rightImage.setLayoutParams(imageParams3);

                        // Shift that puts the centre image's midpoint at the view's midpoint; the
                        // container margin becomes its negative. Example: left width 960, gap 60
                        // and centre width 600 give a centre start of 1020 and a midpoint of 1320;
                        // minus 600 for a 1200 px view gives 720, so leftMargin is -720.
                        int imgStart = imageParams2.leftMargin + imageParams2.width / 2 - getWidth() / 2;

                        containerParams.width = currentOffset;
                        containerParams.leftMargin = -(imgStart);
                        imageContainer.setLayoutParams(containerParams);
                    }
                }

            }
        });
    }

    // 按可用区域等比缩放图像并垂直居中
    public static void layoutImageView(ScrollImageView view, ImageView imageView, Bitmap bmp) {
        // Uses the smaller of the two ratios, so the aspect is kept and one side fills the box.
        // Example: a 1200x1800 view gives a 960x1560 box, and a 2000x3000 bitmap gets ratios 0.48
        // and 0.52, so it becomes 960x1440 with topMargin (1560-1440)/2+180 = 240. The existing
        // params are reused, so leftMargin is left as it was; bmp must be non-null.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        float maxImgHeight = view.getHeight() - view.topMargin - view.bottomMargin;
        float maxImgWidth = view.getWidth() - view.pageGap * 4;

        float wper = maxImgWidth / bmp.getWidth();
        float hper = maxImgHeight / bmp.getHeight();

        float per = Math.min(wper, hper);

        imageParams.width = (int) (bmp.getWidth() * per);
        imageParams.height = (int) (bmp.getHeight() * per);

        imageParams.topMargin = (int) ((maxImgHeight - imageParams.height) / 2 + view.topMargin);
        System.out.println("w:" + imageParams.width + ";h:" + imageParams.height + ";per:" + per);
        imageView.setLayoutParams(imageParams);
        imageView.setImageBitmap(bmp);
    }

    /**
     * Inflates the layout that has to contain the container id and the three image ids looked up
     * in setImages. pageGap depends on screen density, while topMargin and bottomMargin are raw
     * pixels.
     */
    public final void initViews() {
        LinearLayout.inflate(getContext(), R.layout.gj, this);

        //最大显示边缘
        pageGap = PubDevice.dip2px(this.getContext(), 20);
        topMargin = 180;
        bottomMargin = 60;
    }

    /**
     * Settles a drag on one of three container margins: 2·pageGap shows the left slot, pageGap -
     * imageWidth the middle slot and -2·imageWidth the right slot, which is 120, -900 and -1920
     * for 960 and 60. The local Handler binds to the caller's looper, so this must be called on a
     * looper thread, and all layout changes run there.
     */
    public final void snapToNearestPage() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Step messages (0) and the end message (1) both apply the latest offset first, so
                // the end message starts from the exact target.
                containerParams.leftMargin = currentOffset;
                imageContainer.setLayoutParams(containerParams);
                if(msg.what==1) {
                    lastSwipeTime = 0;
                    animating = false ;
                    currentIndex = targetIndex;
                    ImageView swapLeft = leftImage;
                    ImageView swapCenter = centerImage;
                    ImageView swapRight = rightImage;


                    // Arriving at the right rest margin makes the right view the centre and puts
                    // the old centre on the right; arriving at 2·pageGap makes the left view the
                    // centre and puts the old centre on the left.
                    if (containerParams.leftMargin != pageGap * 1 + imageWidth / 2) {
                        if (containerParams.leftMargin == pageGap * 2 + -((imageWidth + pageGap * 1) * 2)) {
                            centerImage = swapRight;
                            leftImage = swapLeft;
                            rightImage = swapCenter;
                        } else if (containerParams.leftMargin == pageGap * 2) {
                            centerImage = swapLeft;
                            leftImage = swapCenter;
                            rightImage = swapRight;
                        }
                    }

                    //modify layout and set position
                    RelativeLayout.LayoutParams leftImageParams = new RelativeLayout.LayoutParams( imageWidth,LayoutParams.MATCH_PARENT);
                    leftImageParams.leftMargin = 0;
                    leftImage.setLayoutParams(leftImageParams);

                    RelativeLayout.LayoutParams centerImageParams = new RelativeLayout.LayoutParams( imageWidth, LayoutParams.MATCH_PARENT);
                    centerImageParams.leftMargin = (imageWidth + pageGap) * 1;
                    centerImage.setLayoutParams(centerImageParams);


                    RelativeLayout.LayoutParams rightImageParams = new RelativeLayout.LayoutParams( imageWidth, LayoutParams.MATCH_PARENT);
                    rightImageParams.leftMargin = (imageWidth + pageGap) * 2;
                    rightImage.setLayoutParams(rightImageParams);


                    containerParams.leftMargin = pageGap * 2 + -(imageWidth + pageGap * 1);
                    imageContainer.setLayoutParams(containerParams);

                    int left = currentIndex - 1;
                    if (left < 0) {
                        left = imagePaths.length - 1;
                    }
                    int right = currentIndex + 1;
                    if (right >= imagePaths.length) {
                        right = 0;
                    }


                    if (imagePaths.length > 1) {
                        leftImage.setImageBitmap(BitmapFactory.decodeFile((imagePaths[left])));
                    }
                    centerImage.setImageBitmap(BitmapFactory.decodeFile( (imagePaths[currentIndex])));
                    if (imagePaths.length > 1) {
                        rightImage.setImageBitmap(BitmapFactory.decodeFile((imagePaths[right])));
                    }

                    // Pages are reported 1-based here, while onImageClicked receives the 0-based
                    // index.
                    if (listener != null) {
                        listener.onPageChanged(currentIndex + 1);
                    }
                }
            }
        };

        // Starts the animation from the margin the drag left behind, and clears the drag
        // direction.
        containerParams = (LayoutParams) imageContainer.getLayoutParams();
        currentOffset = containerParams.leftMargin;
        scrollDirection = 0;


        // lastSwipeTime is stamped when a drag starts, so a release within 500 ms of that counts
        // as a flick and needs only 100 px past the middle slot to turn the page. Example with
        // imageWidth 960 and pageGap 60: a flick goes right beyond |offset| 1000 and left below
        // 800, and a slow drag goes right beyond 1620 and left below 540.
        if(System.currentTimeMillis()-lastSwipeTime<=500){
            if(Math.abs(currentOffset )> ( imageWidth -pageGap ) ){
                  if (Math.abs(currentOffset)-( imageWidth -pageGap )>100){
                      //右移2个
                      targetOffset = 2*pageGap+-(( imageWidth +pageGap*1)*2);
                  }else{
                      targetOffset = 2*pageGap+-(( imageWidth +pageGap*1));
                      // Settling back on the middle slot keeps the current page, overriding the
                      // index the drag picked.
                      targetIndex = currentIndex;
                  }
            }else{
                if((imageWidth-pageGap-Math.abs(currentOffset))>100){
                    //左移1个
                    targetOffset = 2*pageGap;
                }else{
                    targetOffset = 2*pageGap+-(( imageWidth +pageGap*1));
                    targetIndex = currentIndex;
                }
            }
        }else {

            // A slow drag goes right beyond 1.5 times one slot plus two gaps, and left when less
            // than half an image plus one gap is left of the middle offset.
            if (Math.abs(currentOffset) > (2 * pageGap + imageWidth) * 1.5f) {
                //右移2个
                targetOffset = 2 * pageGap + -((imageWidth + pageGap * 1) * 2);
            } else {

                if (Math.abs(currentOffset) < (pageGap + (imageWidth / 2))) {
                    //左移1个
                    targetOffset = 2 * pageGap;
                } else {
                    targetOffset = 2 * pageGap + -(imageWidth + pageGap * 1);
                    targetIndex = currentIndex;
                }
            }
        }

        // -1 blocks further drag moves and releases until the end message resets it to 0.
        lastSwipeTime =-1;
        // The step is a tenth of the distance and at least 1 px, so a snap takes about ten 20 ms
        // steps; going from -1200 to -1920, for example, moves 72 px per step.
        int smooth = Math.abs(targetOffset-currentOffset)/10;
        if(smooth<1) smooth = 1;
        final int step = smooth;
        settling = true;
        // Moves currentOffset one step every 20 ms, clamping on overshoot, and posts message 0
        // after each step so that the handler's thread applies it. Once the offset equals the
        // target it posts message 1 and then clears settling.
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //1.判断当前是左移还是右移动
                    if (currentOffset > targetOffset) {
                        currentOffset -= step;
                        if (currentOffset < targetOffset) {
                            currentOffset = targetOffset;
                        }
                    } else if (currentOffset < targetOffset) {
                        currentOffset += step;
                        if (currentOffset > targetOffset) {
                            currentOffset = targetOffset;
                        }
                    } else {
                        break;
                    }
                    handler.sendEmptyMessage(0);
                }
                handler.sendEmptyMessage(1);     //此时已经结束了
                settling = false;
            }

        }.start();

    }

    /**
     * Two-finger events zoom the centre image; single-finger events drag the container and, on
     * release, report a click or start a snap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getPointerCount() == 2) {
            //进行放大缩小
            System.out.println("action:"+centerImage.getScaleX());


            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            float distance = (float) Math.abs(Math.sqrt(x * x + y * y));
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                pinchStartDistance = 0;
                savedScale = centerImage.getScaleX();
            }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if(pinchStartDistance==0){
                    pinchStartDistance = distance;
                    savedScale = centerImage.getScaleX();
                }
                // The scale changes with the finger distance relative to the view width: with a
                // saved scale of 1.0, a 1200 px view and fingers 600 px further apart than at the
                // first move, it becomes 1.5. The result is kept within 0.7..1.7.
                float newScale= savedScale*((distance-pinchStartDistance)/(float)this.getWidth()+1);

                if (newScale > 1.7f) {
                    newScale = 1.7f;
                }
                if (newScale < 0.7f) {
                    newScale = 0.7f;
                }

                centerImage.setScaleX(newScale);
                centerImage.setScaleY(newScale);
                // setScaleX/Y leave the layout params unchanged, so this re-packs the slots by
                // their layout widths and recentres the centre slot just as setImages does.
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
                imageParams.leftMargin = 0;
                int currentOffset = imageParams.leftMargin + imageParams.width + pageGap;
                leftImage.setLayoutParams(imageParams);

                RelativeLayout.LayoutParams imageParams2 = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
                imageParams2.leftMargin = currentOffset;
                currentOffset += imageParams2.width + pageGap;
                centerImage.setLayoutParams(imageParams2);
                RelativeLayout.LayoutParams imageParams3 = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
                imageParams3.leftMargin = currentOffset;
                currentOffset += imageParams3.width;
                rightImage.setLayoutParams(imageParams3);

                int imageStart = imageParams2.leftMargin + imageParams2.width / 2 - getWidth() / 2;
                LayoutParams p = containerParams;
                p.width = currentOffset;
                p.leftMargin = -(imageStart);
                imageContainer.setLayoutParams(p);
            }else if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP){
                pinchStartDistance = 0;
                savedScale = centerImage.getScaleX();
                return false;
            }

            return true;
        }

        // Single-finger input is refused while a snap animates, when more than one pointer is
        // down, and before setImages has given any paths.
        if(settling){
            return false;
        }

        if (event.getPointerCount() > 1) {
            return false;
        }
        if(imagePaths==null) return false;
        touchActive = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) event.getX();
            touchDownPoint = new Point((int) event.getX(), (int) event.getY());
            touchDownTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
             // Direction is judged against the touch-down point, not the previous move, so the
             // drag counts as leftward whenever the finger is left of where it went down.
             if(touchDownPoint.x>(int) event.getX()){
                 int xmove = (touchDownX-(int) event.getX());
                 if(imagePaths==null)
                     return false;
                 if(lastSwipeTime==-1) {
                     return false;
                 }
                 if (imagePaths.length <= 1) {
                     return  false ;
                 }
                 if(scrollDirection==2){
                     animating = false;
                 }
                 // The first move in a direction picks the next index, wrapping to 0, as target
                 // and stamps the drag start for flick detection.
                 if(!animating) {
                     if (imagePaths.length-1 == currentIndex) {
                         String left = imagePaths[0];
                         targetIndex = 0;
                     } else {
                         String left = imagePaths[currentIndex + 1];
                         targetIndex = currentIndex + 1;
                     }
                     animating = true;
                     lastSwipeTime = System.currentTimeMillis();
                 }

                 //左移,最多移动2*imageWidth
                 containerParams.leftMargin -= xmove;
                 // Lower bound of -2·(imageWidth + 2·pageGap), which is -2160 for 960 and 60.
                 if (containerParams.leftMargin < -(imageWidth + pageGap * 2) * 2) {
                     containerParams.leftMargin = -(imageWidth + pageGap * 2) * 2;
                 }
                 imageContainer.setLayoutParams(containerParams);
                 scrollDirection = 1 ;
             }else{
                 int xmove = ((int) event.getX() - touchDownX);
                 if(imagePaths==null)return false;
                 if(lastSwipeTime==-1) {
                     return false;
                 }
                 if (imagePaths.length <= 1) {
                     return  false ;
                 }
                 if(scrollDirection ==1){
                     animating = false;
                 }
                 // A rightward drag targets the previous index, wrapping from 0 to the last one.
                 if(!animating) {
                     if (currentIndex == 0) {
                         String left = imagePaths[imagePaths.length-1];
                         targetIndex = imagePaths.length -1;
                     } else {
                         String left = imagePaths[currentIndex - 1];
                         targetIndex = currentIndex -1;
                     }
                     animating = true;
                     lastSwipeTime = System.currentTimeMillis();
                 }

                 //右移
                 containerParams.leftMargin += xmove;
                 // Capped at 0, so the left slot's edge never moves right of the view's left edge.
                 if (containerParams.leftMargin > 0) {
                     containerParams.leftMargin = 0;
                 }
                 imageContainer.setLayoutParams(containerParams);
                 scrollDirection = 2 ;
             }
            // Makes the next move's xmove the distance since this event only.
            touchDownX = (int) event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap is a release within 30 px of the down point on both axes and no more than 300
            // ms after it.
            long uptime = System.currentTimeMillis()- touchDownTime;
            Point upPoint=new Point((int) event.getX(), (int) event.getY());
            //判断是否点击
            if(((int)Math.max(this.touchDownPoint.x,upPoint.x)-(int)Math.min(this.touchDownPoint.x,upPoint.x)<30)&&
                    ((int)Math.max(this.touchDownPoint.y,upPoint.y)-(int)Math.min(this.touchDownPoint.y,upPoint.y)<30))
            {
                if(listener!=null&&uptime<=300){
                    listener.onImageClicked(currentIndex);


                }
            }

            // With no drag since the last snap (0), or during a snap (-1), no snap starts, so a
            // plain tap leaves the position as it is.
            if(lastSwipeTime<=0)
                return false;

            snapToNearestPage();
        }
        return true;
    }

    /**
     * Replaces any previous listener; null turns callbacks off because both call sites check for
     * null.
     */
    public void setScrollImageListner(ScrollImageListener listner) {
        this.listener = listner;
    }
}
