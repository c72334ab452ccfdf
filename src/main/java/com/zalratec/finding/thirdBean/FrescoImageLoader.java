/*
 * Wraps Fresco behind one eagerly created instance. initialize sets up a downsampling pipeline.
 * The load methods bind a URL to a FrescoImageView through a new DraweeController, each with its
 * own default placeholder and shape. They share one pattern: skip a null view, fall back to the
 * application context, build a request only for a non-blank URL, and create a drawee hierarchy
 * only when the view has none. fetchImage decodes without a view and hands the bitmap to a
 * subscriber. initialize must run before the load, fetch and cache methods, since they use
 * Fresco's static pipeline.
 */
package com.zalratec.finding.thirdBean;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.util.StringUtil;

public class FrescoImageLoader {

	private static FrescoImageLoader instance = new FrescoImageLoader();
	public static FrescoImageLoader getInstance() {
		return instance;
	}
	private FrescoImageLoader() {

	}

	public void initialize() {
		// Fresco.initialize has to run once before any drawee view is used or the pipeline is
		// requested.
		Fresco.initialize(App.getAppContext(), createPipelineConfig());
	}

	public void clearCache() {
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		// clearMemoryCaches empties the in-memory caches, and clearCaches then clears both the
		// memory and disk caches.
		imagePipeline.clearMemoryCaches();
		imagePipeline.clearCaches();
	}

	public ImagePipelineConfig createPipelineConfig() {
		// With downsampling on, large images are decoded at a reduced size, and the network flag
		// lets ResizeOptions and rotation apply to images fetched over the network too.
		final ImagePipelineConfig config = ImagePipelineConfig.newBuilder(App.getAppContext())
				.setDownsampleEnabled(true)
				.setResizeAndRotateEnabledForNetwork(true)
				.build();
		return config;
	}

	public void loadImage(Context context, String picUrl, FrescoImageView iv_pic) {
		// The cast selects the ResizeOptions overload, because a bare null would be ambiguous with
		// the BasePostprocessor overload.
		loadImage(context, picUrl, iv_pic, (ResizeOptions) null);
	}

	public void loadImage(Context context, String picUrl, FrescoImageView iv_pic, ResizeOptions resizeOptions) {
		if (iv_pic == null)
			return;
		Context tempContext = context;
		// The fallback context is used only to build the default hierarchy below.
		if (tempContext == null)
			tempContext = App.getAppContext();

		if (!StringUtil.isBlank(picUrl)) {
			Uri uri = Uri.parse(picUrl);
			// FULL_FETCH as the lowest permitted level lets the request go past the caches to disk
			// or network, and a null resizeOptions asks for no resize.
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setLocalThumbnailPreviewsEnabled(true)
					.setAutoRotateEnabled(true)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setResizeOptions(resizeOptions)
					.setProgressiveRenderingEnabled(false).build();

			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setAutoPlayAnimations(true)
					.setOldController(iv_pic.getController()).build();

			iv_pic.setController(controller);
		} else {
			iv_pic.setImageURI(Uri.parse(""));
		}

		// The FIT_CENTER placeholder and failure image are applied only when the view has no
		// hierarchy yet; a view that already has one keeps its own scale type and drawables.
		GenericDraweeHierarchy ghy = iv_pic.getHierarchy();
		if (ghy == null) {
			GenericDraweeHierarchyBuilder gbulder = new GenericDraweeHierarchyBuilder(tempContext.getResources());
			ghy = gbulder
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
					.setPlaceholderImage(tempContext.getResources().getDrawable(R.drawable.default_pic), ScalingUtils.ScaleType.FIT_CENTER)
					.setFailureImage(tempContext.getResources().getDrawable(R.drawable.default_pic), ScalingUtils.ScaleType.FIT_CENTER)
					.build();
			iv_pic.setHierarchy(ghy);
		}
	}

	/**
	 * Same flow as loadImage without resize options, but it shows a circular, center-cropped
	 * avatar with the default portrait as placeholder and failure image, plus a pressed-state
	 * overlay.
	 */
	public void loadAvatar(Context context, String picUrl, FrescoImageView iv_pic) {
		if (iv_pic == null)
			return;
		Context tempContext = context;
		if (tempContext == null)
			tempContext = App.getAppContext();

		if (!StringUtil.isBlank(picUrl)) {
			Uri uri = Uri.parse(picUrl);
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setLocalThumbnailPreviewsEnabled(true)
					.setAutoRotateEnabled(true)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setProgressiveRenderingEnabled(false).build();

			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setAutoPlayAnimations(true)
					.setOldController(iv_pic.getController())
					.build();

			iv_pic.setController(controller);
		} else {
			iv_pic.setImageURI(Uri.parse(""));
		}

		GenericDraweeHierarchy ghy = iv_pic.getHierarchy();
		if (ghy == null) {
			GenericDraweeHierarchyBuilder gbulder = new GenericDraweeHierarchyBuilder(tempContext.getResources());
			ghy = gbulder
					.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
					.setPlaceholderImage(tempContext.getResources().getDrawable(R.drawable.default_user_portrait), ScalingUtils.ScaleType.CENTER_CROP)
					.setFailureImage(tempContext.getResources().getDrawable(R.drawable.default_user_portrait), ScalingUtils.ScaleType.CENTER_CROP)
					.setRoundingParams(RoundingParams.asCircle()) // 圆形圖片
					.setPressedStateOverlay(tempContext.getResources().getDrawable(R.drawable.common_circle_image_pressed)) // 設定點擊態圖片
					.build();
			iv_pic.setHierarchy(ghy);
		} else {
			// An existing hierarchy is forced to center crop and a circle, so a reused view still
			// shows a round avatar, while its placeholder stays whatever it already had.
			ghy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			ghy.setRoundingParams(RoundingParams.asCircle());
		}
		float scaleRadio = 1.0f;
		// An aspect ratio of 1.0 makes the view's height equal its width, which keeps the circle
		// round.
		iv_pic.setAspectRatio(scaleRadio);
	}

	/**
	 * Same circular layout as loadAvatar, but it attaches the postprocessor to the request and
	 * uses user_portrait_add_selector as placeholder and failure image.
	 */
	public void loadImage(Context context, String picUrl, FrescoImageView iv_pic, BasePostprocessor postprocessor) {
		if (iv_pic == null)
			return;
		Context tempContext = context;
		if (tempContext == null)
			tempContext = App.getAppContext();

		if (!StringUtil.isBlank(picUrl)) {
			Uri uri = Uri.parse(picUrl);
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setLocalThumbnailPreviewsEnabled(true)
					.setPostprocessor(postprocessor)
					.setAutoRotateEnabled(true)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setProgressiveRenderingEnabled(false).build();

			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setAutoPlayAnimations(true)
					.setOldController(iv_pic.getController())
					.build();

			iv_pic.setController(controller);
		} else {
			iv_pic.setImageURI(Uri.parse(""));
		}

		GenericDraweeHierarchy ghy = iv_pic.getHierarchy();
		if (ghy == null) {
			GenericDraweeHierarchyBuilder gbulder = new GenericDraweeHierarchyBuilder(tempContext.getResources());
			ghy = gbulder
					.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
					.setPlaceholderImage(tempContext.getResources().getDrawable(R.drawable.user_portrait_add_selector), ScalingUtils.ScaleType.CENTER_CROP)
					.setFailureImage(tempContext.getResources().getDrawable(R.drawable.user_portrait_add_selector), ScalingUtils.ScaleType.CENTER_CROP)
					.setRoundingParams(RoundingParams.asCircle()) // 圆形圖片
					.setPressedStateOverlay(tempContext.getResources().getDrawable(R.drawable.common_circle_image_pressed)) // 設定點擊態圖片
					.build();
			iv_pic.setHierarchy(ghy);
		} else {
			ghy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			ghy.setRoundingParams(RoundingParams.asCircle());
		}
		float scaleRadio = 1.0f;
		iv_pic.setAspectRatio(scaleRadio);
	}

    public void fetchImage(Context context, String picUrl, BaseBitmapDataSubscriber bitmapDataSubscriber) {
		fetchImage(context, picUrl, null, bitmapDataSubscriber);
    }

    public void fetchImage(Context context, String picUrl, ResizeOptions resizeOptions, BaseBitmapDataSubscriber bitmapDataSubscriber) {
        // A blank URL does nothing at all, so the subscriber is never called, not even with a
        // failure.
        if (!StringUtil.isBlank(picUrl)) {
            Uri uri = Uri.parse(picUrl);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(resizeOptions)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setProgressiveRenderingEnabled(false).build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // fetchDecodedImage starts the request, and the context is passed as the caller
            // context that Fresco attaches to it.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
            // CallerThreadExecutor runs the subscriber's callbacks on whichever thread delivers
            // the result, often a background pipeline thread, so a subscriber that touches views
            // must switch to the main thread itself.
            dataSource.subscribe(bitmapDataSubscriber, CallerThreadExecutor.getInstance());
        }
    }

	/**
	 * Loads a rectangular cover: center crop with personal_skill_cover_default as placeholder and
	 * failure image, and no rounding. Unlike the avatar methods, it leaves the aspect ratio to the
	 * view.
	 */
	public void loadSkillCover(Context context, String picUrl, FrescoImageView iv_pic) {
		if (iv_pic == null)
			return;
		Context tempContext = context;
		if (tempContext == null)
			tempContext = App.getAppContext();

		if (!StringUtil.isBlank(picUrl)) {
			Uri uri = Uri.parse(picUrl);
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setLocalThumbnailPreviewsEnabled(true)
					.setAutoRotateEnabled(true)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setProgressiveRenderingEnabled(false).build();

			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setAutoPlayAnimations(true)
					.setOldController(iv_pic.getController())
					.build();

			iv_pic.setController(controller);
		} else {
			iv_pic.setImageURI(Uri.parse(""));
		}

		GenericDraweeHierarchy ghy = iv_pic.getHierarchy();
		if (ghy == null) {
			GenericDraweeHierarchyBuilder gbulder = new GenericDraweeHierarchyBuilder(tempContext.getResources());
			ghy = gbulder
					.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
					.setPlaceholderImage(tempContext.getResources().getDrawable(R.drawable.personal_skill_cover_default), ScalingUtils.ScaleType.CENTER_CROP)
					.setFailureImage(tempContext.getResources().getDrawable(R.drawable.personal_skill_cover_default), ScalingUtils.ScaleType.CENTER_CROP)
					.build();
			iv_pic.setHierarchy(ghy);
		} else {
			// An existing hierarchy only has its scale type changed, and any rounding already on
			// it is left as it is.
			ghy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		}

	}

}
