/*
 * Combines crop with rotation and flipping in one filter list. Each rotate or flip request moves
 * the bytes of one packed int, lastEndValue. getDegreeValue then turns that int into an angle and
 * two flip flags, which are written into a rotate/flip pair at the end of the list. A crop
 * replaces a crop that ends the list, or is appended after a pair. Once a crop ends the list,
 * processAction resets the packed value, and a later rotate or flip starts a new pair.
 * makeOriginalFilter replays every entry in list order on a full-size image.
 */
package com.dortefen.api.editor.actiongroup;

import android.graphics.RectF;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.editor.filters.CropFilter;
import com.dortefen.camera.editor.filters.Filter;
import com.dortefen.camera.editor.filters.FlipFilter;
import com.dortefen.camera.editor.filters.RotateFilter;

public class CropRotateGroup extends ActionGroup {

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
     * The packed state that the rotate and flip helpers change; its start value maps in
     * getDegreeValue to angle 0 with no flips, and processAction restores it when a crop ends the
     * list.
     */
    int lastEndValue = 67305985;
    boolean bChange = false;

    /**
     * The most recently added crop filter, read by getCropBound.
     */
    private Filter mTopCropFilter;

    /**
     * Finds the packed value among the eight cases and sets the angle and the two flip flags (0 or
     * 1) from it; any other value leaves all three fields as they were.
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
     * Rotates the four bytes left by one byte, so the top byte wraps to the bottom; e.g.
     * 0x11223344 becomes 0x22334411.
     */
    private void rotate90() {
        int temp = (lastEndValue & 0xFF000000) >> 24;
        lastEndValue = lastEndValue << 8;

        lastEndValue = lastEndValue | temp;
    }

    /**
     * Rotates the four bytes right by one byte, so the bottom byte wraps to the top; e.g.
     * 0x11223344 becomes 0x44112233.
     */
    private void rotate_90() {
        int temp = lastEndValue & 0xFF;
        lastEndValue = lastEndValue >> 8;

        lastEndValue = lastEndValue | (temp << 24);
    }

    /**
     * Swaps the bytes within each 16-bit half and also swaps the halves, reversing all four bytes;
     * e.g. 0x11223344 becomes 0x44332211.
     */
    private void verticalFlip() {
        int lowerW = lastEndValue & 0x0000FFFF;
        int higherW = (lastEndValue >> 16);

        int lowerReverseW = (((lowerW & 0xFF) << 8) | (lowerW >> 8));
        int higherReverseW = (((higherW & 0xFF) << 8) | (higherW >> 8));

        lastEndValue = lowerReverseW << 16 | (higherReverseW);
    }

    /**
     * Swaps the bytes within each 16-bit half but keeps the halves in place; e.g. 0x11223344
     * becomes 0x22114433.
     */
    private void horizontalFlip() {
        int lowerW = lastEndValue & 0x0000FFFF;
        int higherW = (lastEndValue >> 16);

        int lowerReverseW = (((lowerW & 0xFF) << 8) | (lowerW >> 8));
        int higherReverseW = (((higherW & 0xFF) << 8) | (higherW >> 8));

        lastEndValue = lowerReverseW | (higherReverseW << 16);
    }

    public CropRotateGroup() {

        super();
    }

    public void processAction(Photo src, Photo dst) {

        // When a crop ends the list, the packed state goes back to its start value, so a later
        // rotate or flip, which appends a fresh pair after that crop, counts from no rotation.
        if (mFilterList.size() > 0 &&
               mFilterList.get(mFilterList.size() - 1) instanceof CropFilter) {
            lastEndValue = 67305985;
        }

        // tmp is built from src; before each filter after the first, tmp and dst trade places, and
        // dst is resized to tmp on every step where their dimensions differ.
        Photo tmp = Photo.create(src);

        for (int i = 0; i < mFilterList.size(); i++) {
            if (i != 0)
                tmp.swap(dst);

            // keep the destination the same size as the source
            if (!tmp.matchDimension(dst))
                dst.changeDimension(tmp.width(), tmp.height());
            Filter filter = mFilterList.get(i);
            filter.process(tmp, dst);
        }

        tmp.clear();
    }

    public void addFilter(Filter filter) {
        if(filter instanceof FlipFilter || filter instanceof RotateFilter) {
            RotateFilter mRotate = null;
            FlipFilter mFlip = null;
            // An existing pair is reused only when the last entry is not a crop; the last two
            // entries are then cast to rotate and flip, so consecutive requests update one pair
            // instead of adding filters.
            if(mFilterList.size() > 0 && !(mFilterList.get(mFilterList.size() - 1) instanceof CropFilter)){
                mRotate = (RotateFilter) mFilterList.get(mFilterList.size() - 2);
                mFlip = (FlipFilter) mFilterList.get(mFilterList.size() - 1);
            }
            else {
                // On an empty list, or after a crop, a new pair is appended with rotation before
                // flip, which is the order the casts above depend on.
                mRotate = new RotateFilter();
                mFlip = new FlipFilter();
                mFilterList.add(mRotate);
                mFilterList.add(mFlip);
            }

            // Direction 0 flips horizontally and any other direction flips vertically; for
            // rotation, a degree of exactly 90 turns one way and every other degree turns the
            // other way.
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
                if(((RotateFilter)filter).getDegree() == 90) {
                    rotate90();
                }
                else {
                    rotate_90();
                }
            }

            // The request is folded into the packed state first, and then the whole accumulated
            // result is written into the pair, so the pair holds the net transform and not just
            // this request; e.g. two horizontal flips restore the bytes and leave the pair at
            // angle 0 with no flip.
            getDegreeValue();
            mRotate.setAngle(rotateDegree);
            mFlip.setFlip(!(hFlipDegree == 0), !(vFlipDegree == 0));
        }
        else {
            // A new crop replaces a crop that ends the list, so crops in a row do not stack; a
            // crop after a rotate/flip pair is appended behind the pair.
            if(!mFilterList.isEmpty() && mFilterList.get(mFilterList.size() - 1) instanceof CropFilter){
                mFilterList.remove(mFilterList.size() - 1);
            }

            mFilterList.add(filter);
            mTopCropFilter = filter;
        }
    }

    /**
     * Drops the last entry only when it is a crop, so a trailing rotate/flip pair stays.
     */
    public void removeTopFilter()
    {
        if(!mFilterList.isEmpty() && mFilterList.get(mFilterList.size() - 1) instanceof CropFilter){
            mFilterList.remove(mFilterList.size() - 1);
        }
    }

    public boolean isChangePhoto() {

        return  false;
    }

    public void cleanup() {
    }

    @Override
    public void makeOriginalFilter(GLFrame frame, WImage photo) {
        // Entries run in list order on the full-size photo; crop fractions are scaled to pixels
        // the same way as in CropGroup, rotation passes the pair's degree, and flip passes its
        // horizontal and vertical values as ints.
        for(Filter filter : mFilterList) {
            BaseFilterDes des = null;
            if (filter instanceof CropFilter) {
                RectF rf = ((CropFilter)filter).getRectF();

                des = new com.dortefen.api.filter.filters.CropFilter(
                        (int)(photo.getWidth() * rf.left),
                        (int)(photo.getHeight() * rf.top),
                        (int)(photo.getWidth() * (rf.right - rf.left)),
                        (int)(photo.getHeight() * (rf.bottom - rf.top)));
            } else if (filter instanceof RotateFilter) {
                int degree = ((RotateFilter)filter).getDegree();
                des = new com.dortefen.api.filter.filters.RotateFilter(degree);
            } else if (filter instanceof FlipFilter) {
                int bH = ((FlipFilter)filter).isHorizontal();
                int bV = ((FlipFilter)filter).isVertical();
                des = new com.dortefen.api.filter.filters.FlipFilter(bH, bV);
            }

            if (des != null) {
                BaseFilter baseFilter = des.newFilter();
                if (baseFilter.isGPUProcess()) {
                    baseFilter.ApplyGLSLFilter(false);
                    baseFilter.RendProcessImage(photo, frame);
                    baseFilter.ClearGLSL();
                } else {
                    baseFilter.ApplyFilter(photo);
                }
            }
        }

    }

    /**
     * Requires a crop to have been added, since mTopCropFilter is null before that; it still
     * returns the last added crop after removeTopFilter has dropped it from the list.
     */
    public RectF getCropBound() {
        return ((CropFilter)mTopCropFilter).getRectF();
    }

    @Override
    public boolean canMakeOriginalFilter() {
        return true;
    }
}
