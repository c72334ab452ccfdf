/*
 * Accumulates rotate and flip requests into one packed int and applies the net result through its
 * own rotate and flip filters, which are never put into the inherited list. addFilter only folds
 * each request into lastEndValue, using the same byte moves as CropRotateGroup. processAction and
 * makeOriginalFilter both call getDegreeValue first and then apply rotation followed by flip.
 * However many requests are made, applying them costs one rotation and one flip.
 */
package com.dortefen.api.editor.actiongroup;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.editor.filters.Filter;
import com.dortefen.camera.editor.filters.FlipFilter;
import com.dortefen.camera.editor.filters.RotateFilter;

public class RotateGroup extends ActionGroup {
    int rotateDegree = 0;
    int hFlipDegree = 0;
    int vFlipDegree = 0;
    int lastRotateDegree = 0;

    private final int D_1 = 1;
    private final int D_2 = 2;
    private final int D_3 = 3;
    private final int D_4 = 4;

    int saveValue = 67305985;
    /**
     * Starts at the value that getDegreeValue maps to angle 0 with no flips; addFilter changes it,
     * and nothing in this class resets it.
     */
    int lastEndValue = 67305985;
    boolean bChange = false;

    /**
     * Created once in the constructor and reconfigured on every processAction call.
     */
    private RotateFilter mRotateFilter;
    private FlipFilter mFlipFilter;

    /**
     * Sets the angle and the two flip flags (0 or 1) from the packed value; a value outside the
     * eight cases leaves the fields unchanged.
     */
    private void getDegreeValue() {

        switch (lastEndValue) {
            case 67305985:
                rotateDegree = 0;
                hFlipDegree = 0;
                vFlipDegree = 0;
                break;
            case 67174915:
                rotateDegree = 90;
                hFlipDegree = 0;
                vFlipDegree = 1;
                break;
            case 50594050:
                rotateDegree = 0;
                hFlipDegree = 1;
                vFlipDegree = 0;
                break;
            case 50462980:
                rotateDegree = 90;
                hFlipDegree = 0;
                vFlipDegree = 0;
                break;
            case 33752065:
                rotateDegree = 90;
                hFlipDegree = 1;
                vFlipDegree = 0;
                break;
            case 33620995:
                rotateDegree = -180;
                hFlipDegree = 0;
                vFlipDegree = 0;
                break;
            case 17040130:
                rotateDegree = -90;
                hFlipDegree = 0;
                vFlipDegree = 0;
                break;
            case 16909060:
                rotateDegree = 0;
                hFlipDegree = 0;
                vFlipDegree = 1;
                break;
        }

    }

    /**
     * The top byte wraps to the bottom; e.g. 0x11223344 becomes 0x22334411.
     */
    private void rotate90() {
        //左移8bit，表示正90度
        int temp = (lastEndValue & 0xFF000000) >> 24;
        lastEndValue = lastEndValue << 8;

        lastEndValue = lastEndValue | temp;
    }

    /**
     * The bottom byte wraps to the top; e.g. 0x11223344 becomes 0x44112233.
     */
    private void rotate_90() {
        //右移8bit，表示反90度
        int temp = lastEndValue & 0xFF;
        lastEndValue = lastEndValue >> 8;

        lastEndValue = lastEndValue | (temp << 24);
    }

    /**
     * Reverses all four bytes, e.g. 0x11223344 becomes 0x44332211, and applying it twice restores
     * the value.
     */
    private void verticalFlip() {
        int lowerW = lastEndValue & 0x0000FFFF;
        int higherW = (lastEndValue >> 16);

        int lowerReverseW = (((lowerW & 0xFF) << 8) | (lowerW >> 8));
        int higherReverseW = (((higherW & 0xFF) << 8) | (higherW >> 8));

        lastEndValue = lowerReverseW << 16 | (higherReverseW);
    }

    /**
     * Swaps the bytes within each 16-bit half only, e.g. 0x11223344 becomes 0x22114433, and
     * applying it twice restores the value.
     */
    private void horizontalFlip() {
        int lowerW = lastEndValue & 0x0000FFFF;
        int higherW = (lastEndValue >> 16);

        int lowerReverseW = (((lowerW & 0xFF) << 8) | (lowerW >> 8));
        int higherReverseW = (((higherW & 0xFF) << 8) | (higherW >> 8));

        lastEndValue = lowerReverseW | (higherReverseW << 16);
    }

    public void processAction(Photo src, Photo dst) {
        getDegreeValue();

        Photo tmp;
        // A quarter turn exchanges the sides, so tmp is sized height by width; e.g. angle 90 on
        // 400x300 gives a 300x400 tmp, while 0 and -180 leave a remainder of 0 and keep 400x300.
        if(rotateDegree % 180 == 0) {
            tmp = Photo.create(src.width(), src.height());
        }
        else {
            tmp = Photo.create(src.height(), src.width());
        }
        // Rotation writes src into tmp and the flip then reads tmp into dst, so the flip acts on
        // the rotated image; tmp is cleared afterwards.
        mRotateFilter.setAngle(rotateDegree);
        mRotateFilter.process(src, tmp);
        mFlipFilter.setFlip(!(hFlipDegree == 0), !(vFlipDegree == 0));
        mFlipFilter.process(tmp, dst);

        tmp.clear();

    }

    /**
     * Nothing is stored in the list; each request only moves bytes in lastEndValue, so e.g. rotate
     * 90 followed by rotate -90 returns it to its previous value.
     */
    public void addFilter(Filter filter) {
        if(filter instanceof FlipFilter) {
            /**
             水平
             垂直
             水平+垂直
             -90度 + 水平
             -90度 + 垂直
             -90度 + 水平 + 垂直
             -90度 + 垂直 水平
             90度
             90度 +　水平
             90度 + 垂直
             90度 + 水平 + 垂直
             -180度
             -180度 + 水平
             -180度 + 垂直
             -180度 + 垂直 + 水平
             -180度 + 水平 + 垂直
             */
            if(((FlipFilter)filter).getDirection() == 0) {
                horizontalFlip();
            }
            else {
                verticalFlip();
            }

        }
        else if(filter instanceof RotateFilter) {
            // Only a degree of exactly 90 rotates one way; every other degree, not just -90, takes
            // the other direction.
            if(((RotateFilter)filter).getDegree() == 90) {
                rotate90();
            }
            else {
                rotate_90();
            }
        }
    }

    /**
     * Always true, even before any request; the start value then maps to angle 0 with no flips.
     */
    public boolean isChangePhoto() {

        return true;
    }

    public void cleanup() {
    }


    public RotateGroup() {
        super();

        mRotateFilter = new RotateFilter();
        mFlipFilter = new FlipFilter();
    }

    @Override
    public void makeOriginalFilter(GLFrame frame, WImage photo) {
        // Replays on the CPU path only, with no GPU branch and no use of frame: rotation and then
        // flip are applied to photo in turn, with the flip flags passed as ints.
        getDegreeValue();

        BaseFilterDes des = new com.dortefen.api.filter.filters.RotateFilter(rotateDegree);
        BaseFilter baseFilter = des.newFilter();
        baseFilter.ApplyFilter(photo);

        des = new com.dortefen.api.filter.filters.FlipFilter(hFlipDegree, vFlipDegree);
        baseFilter = des.newFilter();
        baseFilter.ApplyFilter(photo);
    }

    @Override
    public boolean canMakeOriginalFilter() {
        return true;
    }
}
