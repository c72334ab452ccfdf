/*
 * Background thread that loads, filters, undoes, redoes and saves the full-size photo, one command
 * at a time. addCommand puts a ProcessCmd into a single slot; run wakes, parseCommand dispatches
 * on its id and posts the result through a Handler, and then the slot is cleared. History lives on
 * two stacks of FilterItem, with the current image on top of the undo stack in RGBA form. Undo and
 * redo turn the image they set aside into JPEG at quality 95. Filtering is handed to the
 * PhotoView's GL thread while the worker blocks on a ConditionVariable.
 */
package com.dortefen.api.editor;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import com.dortefen.api.editor.actiongroup.ActionGroup;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.fileencrypt.IOUtils;
import com.dortefen.common.BitmapUtils;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.ImageFileNamer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

public class OriginalPhotoProcess extends Thread {

	/**
	 * The INDEX_ constants below are positions in this projection.
	 */
	private final static String[] IMAGE_PROJECTION = new String[] {
			MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE };

	private final static int INDEX_DATE_TAKEN = 0;
	private final static int INDEX_LATITUDE = 1;
	private final static int INDEX_LONGITUDE = 2;

	/**
	 * Command ids parseCommand dispatches on; any other id yields a null result.
	 */
	public static final int CMD_GET_PIC_FROM_URI = 0x001;
	public static final int CMD_FILTER_IMAGE = 0x002;
	public static final int CMD_UNDO = 0x003;
	public static final int CMD_REDO = 0x004;
	public static final int CMD_SAVE = 0x005;

	/**
	 * One history entry. On the undo stack, an entry below the top holds the filter group that
	 * turned it into the entry above. On the redo stack, an entry holds the filter that produced
	 * it.
	 */
	public class FilterItem {
		ActionGroup mFilter;
		WImage mImgItem;
	}

	/**
	 * mGroup is read only for CMD_FILTER_IMAGE, mPicUri for load and save, mHasFace for save's
	 * file name.
	 */
	public class ProcessCmd {
		int mCmdId;
		Uri mPicUri;
		Callback mCallback;
		ActionGroup mGroup;
		boolean mHasFace;

		public ProcessCmd(int id, final Uri picUri, Callback callback,ActionGroup group,boolean hasFace) {
			mCmdId = id;
			mPicUri = picUri;
			mCallback = callback;
			mGroup = group;
			mHasFace = hasFace;
		}
	}

	/**
	 * Receives a Boolean for load, filter, undo and redo, and a Uri or null for save.
	 */
	public interface Callback {
		public void onDone(Object result);
	}

	private PhotoView mPhotoView;
	ProcessCmd mCommand;
	private Context mContext;
	/**
	 * Bound to the Looper of the constructing thread, so callbacks run there, not on the worker.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Current image on top; runFilter drops the oldest entry once there are more than five.
	 */
	Stack<FilterItem> mUndoStack = new Stack<FilterItem>();
	private Stack<FilterItem> mRedoStack = new Stack<FilterItem>();
	private boolean mStop = false;
	/**
	 * Closed before a GL job is queued and opened by that job, so block returns only after the
	 * filter ends.
	 */
	ConditionVariable mConditionValue = new ConditionVariable();
	private WImage mImage;

	public OriginalPhotoProcess(PhotoView photoview, Context context) {
		mPhotoView = photoview;
		mContext = context;
	}
	
	public ProcessCmd createNewCmd(final int id,final Uri picUri,Callback callback,ActionGroup group,boolean hasFace){
		return new ProcessCmd(id,picUri,callback,group,hasFace);
	}
	
	public int getWidth(){
		// Stack.peek throws EmptyStackException if no photo has been loaded.
		return mUndoStack.peek().mImgItem.getWidth();
	}
	
	public int getHeight(){
		return mUndoStack.peek().mImgItem.getHeight();
	}
	
	public void addCommand(ProcessCmd cmd) {
		synchronized (this) {
			// Single slot: a command the worker has not yet taken is replaced by this one.
			mCommand = cmd;
			this.notifyAll();
		}
	}

	@Override
	public void run() {
		while (true) {
			synchronized (this) {
				if (mCommand == null) {
					// wait releases the monitor so addCommand can fill the slot; the notifyAll
					// first wakes any thread waiting on this object for the worker to go idle.
					this.notifyAll();
					try {
						this.wait();
					} catch (InterruptedException e) {
					}
					// The stop flag is checked after waking from an idle wait.
					if (mStop) {
						break;
					}
					continue;
				}
			}
			// Runs outside the lock, so addCommand is not blocked during long image work.
			parseCommand();
		}
		clear();
	}

	void parseCommand() {
		final ProcessCmd cmd = mCommand;
		Object o = null;

		switch (cmd.mCmdId) {
		case CMD_GET_PIC_FROM_URI:
			o = initializePhoto(cmd.mPicUri);
			break;
		case CMD_FILTER_IMAGE:
			o = runFilter(cmd.mGroup);
			break;
		case CMD_UNDO:
			o = undo();
			break;
		case CMD_REDO:
			o = redo();
			break;
		case CMD_SAVE:
			o = save(cmd);
			break;
		default:
			o = null;
			break;
		}

		if (cmd.mCallback != null) {
			final Object res = o;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (null != cmd && null != cmd.mCallback) {
						cmd.mCallback.onDone(res);
					}
				}
			});
		}
		// Clearing the slot lets the loop go back to waiting, unless addCommand has queued a new one.
		synchronized (this) {
			if (mCommand == cmd) {
				mCommand = null;
			}
		}
	}

	@SuppressLint("DefaultLocale")
	boolean initializePhoto(Uri picUri) {
		if (mImage != null) {
			mImage.Dispose();
		}

		InputStream inputStream = null;
		try {
			// A file-scheme URI is read from its path, and any other scheme goes through the
			// ContentResolver. An open failure, including a missing scheme, returns false.
			if (picUri
					.getScheme()
					.toLowerCase()
					.startsWith(ContentResolver.SCHEME_FILE)) {
				String realPath = picUri.getPath();
				inputStream = new FileInputStream(realPath);
			} else {
				inputStream = mContext.getContentResolver().openInputStream(picUri);
			}
		} catch (Exception ex) {
			return false;
		}
		
		byte[] temp = null;
		try {
			if (inputStream != null) {
				// The whole file is read into memory; OutOfMemoryError is caught and reported as
				// false.
				temp = IOUtils.toByteArray(inputStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		}

		if (temp != null) {
			FilterItem pair = new FilterItem();
			pair.mImgItem = WImage.DecompressJPEG(temp, temp.length);
			if (pair.mImgItem == null) {
				return false;
			}
			int textureWidth = pair.mImgItem.getWidth();
			int textureHeight = pair.mImgItem.getHeight();
			int longDim = Math.max(textureHeight, textureWidth);
			// Rejects images whose longer side is under 2000 pixels: 1920x1080 gives 1920 and is
			// disposed with false, while 4000x3000 passes.
			if (longDim < 2000) {
				pair.mImgItem.Dispose();
				return false;
			}
			// Pushed over whatever the stacks already hold; nothing is removed here.
			mUndoStack.push(pair);
			return true;
		} else {
			return false;
		}
	}

	boolean runFilter(final ActionGroup group) {
		// The current image stays on top and is filtered in place. A copy from FromWImage(95) goes
		// just below it, with the filter group, so undo can return to the unfiltered image.
		FilterItem beforeItem = mUndoStack.pop();

		FilterItem item = new FilterItem();
		item.mFilter = group;
		item.mImgItem = beforeItem.mImgItem.FromWImage(95);

		mUndoStack.push(item);
		mUndoStack.push(beforeItem);

		// A new edit makes the redo history unreachable, so its images are disposed.
		while (!mRedoStack.empty()) {
			FilterItem id = mRedoStack.pop();
			id.mImgItem.Dispose();
		}

		// Drops the bottom entry: the stack is reversed into the now-empty redo stack, its top
		// (the oldest) disposed, and the rest moved back, so six entries become five in order.
		if (mUndoStack.size() > 5) {
			while (!mUndoStack.isEmpty()) {
				mRedoStack.push(mUndoStack.pop());
			}

			item = mRedoStack.pop();
			item.mImgItem.Dispose();

			while (!mRedoStack.isEmpty()) {
				mUndoStack.push(mRedoStack.pop());
			}
		}

		mConditionValue.close();
		// The filter must run on the GL thread. The worker waits, so the stacks stay unchanged
		// meanwhile.
		mPhotoView.queue(new Runnable() {

			@Override
			public void run() {

				// This is beforeItem, pushed last above; clearing mFilter keeps the rule that the
				// top entry carries no filter.
				FilterItem item = mUndoStack.peek();
				GLFrame glFrame = new GLFrame();
				group.makeOriginalFilter(glFrame, item.mImgItem);
				glFrame.clear();
				item.mFilter = null;
				mConditionValue.open();
			}
		});

		// Returns after the GL job opens the condition; true is returned whatever the filter did.
		mConditionValue.block();
		return true;

	}

	boolean undo() {
		// With one entry there is nothing to go back to, and true is still returned. Otherwise the
		// top goes to redo as JPEG with the filter from the entry below, which becomes the
		// filterless RGBA top.
		if (mUndoStack.size() > 1) {
			FilterItem peekFilter = mUndoStack.pop();
			peekFilter.mImgItem.ToJpeg(95);
			peekFilter.mFilter = mUndoStack.peek().mFilter;
			mRedoStack.push(peekFilter);
			mUndoStack.peek().mFilter = null;
			mUndoStack.peek().mImgItem.ToRGBA();
		}
		return true;
	}

	boolean redo() {
		// Mirror of undo: the current top becomes JPEG and takes the redone entry's filter, then
		// the redone entry becomes the filterless RGBA top. An empty redo stack changes nothing.
		if (this.mRedoStack.size() > 0) {
			FilterItem item = mRedoStack.pop();
			mUndoStack.peek().mFilter = item.mFilter;
			mUndoStack.peek().mImgItem.ToJpeg(95);
			item.mFilter = null;
			item.mImgItem.ToRGBA();
			mUndoStack.push(item);
		}
		return true;
	}

	Uri save(ProcessCmd cmd) {

		String newname = "";
		// Both names come from the current time in milliseconds; face photos use generateNameFace.
		if (cmd.mHasFace){
			newname = ImageFileNamer.generateNameFace(System.currentTimeMillis());
		}else {
			newname = ImageFileNamer.generateName(System.currentTimeMillis());
		}
		// Saves the current image, the top of the undo stack, as JPEG at quality 95.
		byte[] data = mUndoStack.peek().mImgItem.CompressJPEG(95);
		File file = save(data, newname, cmd.mPicUri, null);
		// Passing null for the source skips the provider lookup, so the entry gets the current
		// time, no location and orientation 0.
		return insertContent(file, newname, null, 0);
	}

	/**
	 * Disposes every image in both stacks, redo first, leaving them empty.
	 */
	void release() {
		while (!mRedoStack.empty()) {
			FilterItem id = mRedoStack.pop();
			id.mImgItem.Dispose();
		}

		while (!mUndoStack.empty()) {
			FilterItem id = mUndoStack.pop();
			id.mImgItem.Dispose();
		}
	}

	private File save(byte[] data, String filename, Uri originalUri, String extra) {
		String path = null;
		if (originalUri.getScheme().toLowerCase().startsWith(ContentResolver.SCHEME_FILE)){
			String realPath = originalUri.getPath();
			path = realPath;
		}else {
			path = CommonUtils.getPath(mContext,originalUri);
		}
		// Writes next to the source photo: /sdcard/DCIM/a.jpg gives the directory /sdcard/DCIM.
		path = path.substring(0,path.lastIndexOf("/"));
	    BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		return bitmapUtils.saveJpegData(data,path,filename,Bitmap.CompressFormat.JPEG,extra);
	}

	private Uri insertContent(File file,String newname, Uri originalUri, int orientation) {
		long dateTaken = System.currentTimeMillis();
		// DATE_TAKEN is in milliseconds, while DATE_MODIFIED and DATE_ADDED are in seconds, hence
		// the division by 1000.
		long dateModify = System.currentTimeMillis() / 1000;
		double latitude = 0, longitude = 0;

		// read original dateTaken, latitude & longitude from media provider
		ContentResolver resolver = mContext.getContentResolver();
		if (originalUri != null) {
			Cursor cursor = null;
			try {
				cursor = resolver.query(originalUri, IMAGE_PROJECTION, null,
						null, null);
				// Only the first row is read; a failed query keeps the defaults.
				if (cursor != null && cursor.moveToNext()) {
					dateTaken = cursor.getLong(INDEX_DATE_TAKEN);
					latitude = cursor.getDouble(INDEX_LATITUDE);
					longitude = cursor.getDouble(INDEX_LONGITUDE);
				}
			} catch (Exception ex) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		ContentValues values = new ContentValues();
		values.put(ImageColumns.TITLE, newname);
		values.put(ImageColumns.DISPLAY_NAME, newname);
		values.put(ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(ImageColumns.DATE_TAKEN, dateTaken);
		values.put(ImageColumns.DATE_MODIFIED, dateModify);
		values.put(ImageColumns.DATE_ADDED, dateModify);
		values.put(ImageColumns.ORIENTATION, orientation);
		values.put(ImageColumns.DATA, file.getAbsolutePath());
		values.put(ImageColumns.SIZE, file.length());

		// Location is written only if a coordinate is non-zero, so 0,0 counts as no location.
		if (latitude != 0 || longitude != 0) {
			values.put(ImageColumns.LATITUDE, latitude);
			values.put(ImageColumns.LONGITUDE, longitude);
		}

		Uri uri = null;
		try {
			// A failed insert gives null, which the save callback then receives.
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			uri = null;

		}
		return uri;
	}

	/**
	 * Disposes both stacks, undo first; run calls this once its loop ends.
	 */
	void clear() {
		while (!mUndoStack.isEmpty()) {
			FilterItem item = mUndoStack.peek();
			item.mImgItem.Dispose();
			mUndoStack.pop();
		}

		while (!mRedoStack.isEmpty()) {
			FilterItem item = mRedoStack.peek();
			item.mImgItem.Dispose();
			mRedoStack.pop();
		}
	}

	/**
	 * Wakes the worker so run can leave its loop and dispose the images.
	 */
	public void stopProcess() {
		synchronized (this) {
			mStop = true;
			this.notifyAll();
		}
	}
}
