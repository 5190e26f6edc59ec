/*
 * Lets the user pick a hue and saturation, either from the centre of a live camera preview or by
 * touching a point on a photo, and pushes the chosen colour into the colour picker of the HSI
 * fragment that matches the host activity. onInitView reads that fragment's mode. Value 1 builds
 * the camera path: initCamera hooks the surface, and openCamera configures the device and installs
 * a preview callback that hands each frame to the current ProcessImage. Any other value loads the
 * fragment's photo and samples pixels under the finger. Both paths write the shared mHue and mSat
 * fields and the labels. The camera is opened by surfaceCreated and onResume and released by
 * onPause, surfaceDestroyed, onDestroy and the back button, while accelerometer jolts trigger a
 * refocus.
 */
package com.fenlerix.sutudengjv.fragment.selectColor;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.Group.HSIGroupFragment;
import com.fenlerix.sutudengjv.activity.Scene.HSISceneFragment;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.fragment.detail.HSIFragment;
import com.fenlerix.sutudengjv.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Listens to the accelerometer itself: it is registered in initCamera and unregistered in
 * onDestroy, so phone movement can start a new autofocus.
 */
public class SelectColorFragment extends BaseFragment implements SensorEventListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    /**
     * Preview and picture sizes are preferred when height divided by width equals this exactly,
     * which is 9/16; a size 1920 wide and 1080 high gives 1080/1920 = 0.5625 and matches.
     */
    private static final double ASPECT_RATIO = 0.5625;
    @BindView(R.id.sv_surfaceview)
    SurfaceView svSurfaceview;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_get_color)
    TextView tvGetColor;
    @BindView(R.id.tvHue)
    TextView tvHue;
    @BindView(R.id.tvSat)
    TextView tvSat;
    @BindView(R.id.ivColor)
    View ivColor;
    @BindView(R.id.rel_top_color)
    RelativeLayout relTopColor;
    private FragmentTransaction transaction;
    /**
     * Copied from the host's HSI fragment in onInitView; 1 selects the camera path, and any other
     * value, including the default 0 when no host matches, selects the photo path.
     */
    private int selectColorModel;
    @BindView(R.id.iv_select_photo)
    ImageView ivSelectPhoto;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    /**
     * Size of the ivPhoto marker, filled only after layout by the post in onInitView; until then
     * both are 0 and the marker is placed with its corner at the finger.
     */
    private int iconHeight;
    private int iconWidth;
    /**
     * Last raw pixel colour sampled from a frame or from the photo, before it is reduced to hue
     * and saturation.
     */
    private int newColor;
    /**
     * True until the first accelerometer event, which only records a baseline in mLastX, mLastY
     * and mLastZ.
     */
    private boolean initFirstSensor = true;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private SurfaceHolder mHolder = null;

    private Camera mCamera = null;
    /**
     * Camera index passed to Camera.open and Camera.getCameraInfo; it is never reassigned, so the
     * camera at index 0 is the one used.
     */
    private int mCameraId = 0;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
    @BindView(R.id.selectPhotoContainer)
    RelativeLayout selectPhotoContainer;
    /**
     * The hook each preview frame is passed to; initProcessImage replaces it, and the preview
     * callback reads it once per frame.
     */
    private ProcessImage processImage;
    /**
     * Scratch state overwritten on every processed frame: the JPEG stream, its bytes and the
     * decoded bitmap.
     */
    private ByteArrayOutputStream baos;
    private byte[] rawImage;
    private Bitmap bitmap;
    /**
     * Hue in whole degrees and saturation in percent (0 to 100, which fits a byte); shared by the
     * frame processor, the photo touch handler and the get-colour button.
     */
    private short mHue;
    private byte mSat;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_color;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        topbar.setBackgroundColor(Color.TRANSPARENT);
        topbar.updateBottomDivider(0, 0, 0, R.color.transparent);
        QMUIAlphaImageButton ib = topbar.addLeftImageButton(R.mipmap.back_left, R.mipmap.back_left);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each host branch makes the host's topbar and radio group visible again, removes
                // this fragment and shows the matching HSI fragment; the group host also restores
                // its add button and list.
                String activityName = getActivityName();
                if (activityName.equals("SetDeviceActivity") && HSIFragment.instance != null){
                    getActivity().getWindow().findViewById(R.id.topbar).setVisibility(View.VISIBLE);
                    getActivity().getWindow().findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(SelectColorFragment.this);
                    transaction.show(HSIFragment.instance);
                    transaction.commit();
                }else if (activityName.equals("GroupSetDeviceActivity") && HSIGroupFragment.instance != null){
                    getActivity().getWindow().findViewById(R.id.topbar).setVisibility(View.VISIBLE);
                    getActivity().getWindow().findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    getActivity().getWindow().findViewById(R.id.tv_add_devices).setVisibility(View.VISIBLE);
                    getActivity().getWindow().findViewById(R.id.recycler).setVisibility(View.VISIBLE);
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(SelectColorFragment.this);
                    transaction.show(HSIGroupFragment.instance);
                    transaction.commit();
                }else if (activityName.equals("SceneSetDeviceActivity") && HSISceneFragment.instance != null){
                    getActivity().getWindow().findViewById(R.id.topbar).setVisibility(View.VISIBLE);
                    getActivity().getWindow().findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(SelectColorFragment.this);
                    transaction.show(HSISceneFragment.instance);
                    transaction.commit();
                }
                // Runs for every host, so the camera is released even when no branch matched;
                // closeCamera does nothing once mCamera is null.
                closeCamera();
            }
        });

        // The host activity's simple class name picks which static HSI fragment instance supplies
        // the mode; a null instance is treated like an unknown host.
        String activityName = getActivityName();
        if (activityName.equals("SetDeviceActivity") && HSIFragment.instance != null){
            selectColorModel = HSIFragment.instance.selectColorMode;
        }else if (activityName.equals("GroupSetDeviceActivity") && HSIGroupFragment.instance != null){
            selectColorModel = HSIGroupFragment.instance.selectColorMode;
        }else if (activityName.equals("SceneSetDeviceActivity") && HSISceneFragment.instance != null){
            selectColorModel = HSISceneFragment.instance.selectColorMode;
        }

        if (selectColorModel == 1){
            svSurfaceview.setVisibility(View.VISIBLE);
            ivCamera.setVisibility(View.VISIBLE);
            tvGetColor.setVisibility(View.VISIBLE);
            ivSelectPhoto.setVisibility(View.GONE);
            ivPhoto.setVisibility(View.GONE);
            // initCamera only registers surface callbacks, so the camera actually opens in
            // surfaceCreated; initProcessImage installs the frame sampler that the preview
            // callback will use.
            initCamera();
            initProcessImage();
            tvGetColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("","点击取色按钮");
                    // Rebuilds the colour from the stored hue and saturation with brightness
                    // forced to 1.0; for example, mHue 120 and mSat 50 give HSV (120, 0.5, 1.0), a
                    // light green whose green channel is 255.
                    float[] tempHSV = {mHue , (float) mSat / 100, 1.0f};
                    int newColor = Color.HSVToColor(tempHSV);
                    String activityName = getActivityName();
                    if (activityName.equals("SetDeviceActivity") && HSIFragment.instance != null){
                        HSIFragment.instance.colorPickerView.setInitialColor(newColor);
                    }else if (activityName.equals("GroupSetDeviceActivity") && HSIGroupFragment.instance != null){
                        HSIGroupFragment.instance.colorPickerView.setInitialColor(newColor);
                    }else if (activityName.equals("SceneSetDeviceActivity") && HSISceneFragment.instance != null){
                        HSISceneFragment.instance.colorPickerView.setInitialColor(newColor);
                    }
                }
            });
        }else {
            svSurfaceview.setVisibility(View.GONE);
            ivCamera.setVisibility(View.GONE);
            tvGetColor.setVisibility(View.GONE);
            ivSelectPhoto.setVisibility(View.VISIBLE);
            ivPhoto.setVisibility(View.VISIBLE);
            // The marker's size is only known after layout, so it is read in a posted runnable
            // rather than directly here.
            ivPhoto.post(new Runnable() {
                @Override
                public void run() {
                    iconWidth = ivPhoto.getWidth();
                    iconHeight = ivPhoto.getHeight();
                }
            });
            String activityName1 = getActivityName();
            // Stays null if no host matches or if loading throws IOException; in that case no
            // image is set on ivSelectPhoto.
            Bitmap correctBmp = null;
            try {
                if (activityName1.equals("SetDeviceActivity") && HSIFragment.instance != null){
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), HSIFragment.instance.photoUri);
                    correctBmp = BitmapUtils.rotateBitmapIfRequired(getActivity(), bm, HSIFragment.instance.photoUri);
                }else if (activityName1.equals("GroupSetDeviceActivity") && HSIGroupFragment.instance != null){
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), HSIGroupFragment.instance.photoUri);
                    correctBmp = BitmapUtils.rotateBitmapIfRequired(getActivity(), bm, HSIGroupFragment.instance.photoUri);
                }else if (activityName1.equals("SceneSetDeviceActivity") && HSISceneFragment.instance != null){
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), HSISceneFragment.instance.photoUri);
                    correctBmp = BitmapUtils.rotateBitmapIfRequired(getActivity(), bm, HSISceneFragment.instance.photoUri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (correctBmp != null){

                // Scales the photo to the screen width minus the marker's layout width, keeping
                // its aspect ratio: a 4000x3000 photo on a 1080 px screen with an 80 px marker
                // becomes 1000 wide and 3000*1000/4000 = 750 high. The float cast makes the
                // multiplication happen before the division.
                int widthPixels = getResources().getDisplayMetrics().widthPixels - ivPhoto.getLayoutParams().width;
                Bitmap bitmap = Bitmap.createScaledBitmap(correctBmp, widthPixels, (int) ((float) correctBmp.getHeight() * widthPixels / correctBmp.getWidth()), false);
                ivSelectPhoto.setImageBitmap(bitmap);
            }

            selectPhotoContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Touch coordinates are relative to the container; they both centre the marker
                    // and serve directly as pixel indices into the displayed bitmap.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // Only down and move reposition the marker, but the colour under the
                            // finger is still sampled for every action, including up.
                            ivPhoto.setX(x - iconWidth / 2);
                            ivPhoto.setY(y - iconHeight / 2);
                    }
                    // A photo that failed to load leaves no image to read a colour from.
                    if (ivSelectPhoto.getDrawable() == null) {
                        return false;
                    }
                    // 获取颜色
                    Bitmap bitmap = ((BitmapDrawable) ivSelectPhoto.getDrawable()).getBitmap();
                    // Touches outside the bitmap's pixel bounds return false, so getPixel never
                    // gets an out-of-range index; for a 1000x750 bitmap, y = 750 is already
                    // rejected.
                    if (x < 0 || x >= bitmap.getWidth() || y < 0 || y >= bitmap.getHeight()) {
                        return false;
                    }
                    int pixel = bitmap.getPixel(x, y);
                    newColor = pixel;
                    ivColor.setBackgroundColor(newColor);
                    float[] tempHSV = new float[3];
                    Color.colorToHSV(newColor, tempHSV);
                    // The casts truncate toward zero: a hue of 212.8 becomes 212, and a saturation
                    // of 0.456 becomes 45.
                    mHue = (short) tempHSV[0];
                    mSat = (byte) (tempHSV[1] * 100);
                    tvHue.setText("H:" + mHue + "°");
                    tvSat.setText("S:" + mSat + "°");
                    // As with the get-colour button, the picker receives the colour rebuilt at
                    // full brightness, not the raw pixel, so a dark pixel such as (40, 20, 20)
                    // arrives as a light red with red at 255.
                    float[] tempHSV2 = {mHue , (float) mSat / 100, 1.0f};
                    int newColor = Color.HSVToColor(tempHSV2);
                    String activityName = getActivityName();
                    if (activityName.equals("SetDeviceActivity") && HSIFragment.instance != null){
                        HSIFragment.instance.colorPickerView.setInitialColor(newColor);
                    }else if (activityName.equals("GroupSetDeviceActivity") && HSIGroupFragment.instance != null){
                        HSIGroupFragment.instance.colorPickerView.setInitialColor(newColor);
                    }else if (activityName.equals("SceneSetDeviceActivity") && HSISceneFragment.instance != null){
                        HSISceneFragment.instance.colorPickerView.setInitialColor(newColor);
                    }
                    // Returning true consumes the event, so the rest of the gesture keeps coming
                    // to this listener.
                    return true;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // closeCamera does nothing in photo mode, because mCamera stays null there; the unregister
        // matches the registration in initCamera.
        svSurfaceview.setVisibility(View.GONE);
        super.onDestroy();
        closeCamera();
        ((SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onPause() {
        // Releasing here frees the camera while the fragment is not in front; onResume reopens it
        // when the mode is 1.
        super.onPause();
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the mode from the host's HSI fragment; openCamera reuses an already open
        // camera, so this and surfaceCreated can both call it.
        String activityName = getActivityName();
        if (activityName.equals("SetDeviceActivity") && HSIFragment.instance != null){
            int selectColorModel = HSIFragment.instance.selectColorMode;
            if (selectColorModel == 1){
                openCamera();
            }
        }else if (activityName.equals("GroupSetDeviceActivity") && HSIGroupFragment.instance != null){
            int selectColorModel = HSIGroupFragment.instance.selectColorMode;
            if (selectColorModel == 1){
                openCamera();
            }
        }else if (activityName.equals("SceneSetDeviceActivity") && HSISceneFragment.instance != null){
            int selectColorModel = HSISceneFragment.instance.selectColorMode;
            if (selectColorModel == 1){
                openCamera();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Each event is compared with the previous one, not the first, and a change above 2.5 on
        // any axis counts as a jolt; for example, y going from 9.8 to 6.9 differs by 2.9 and
        // triggers a refocus.
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        if (initFirstSensor) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            initFirstSensor = false;
        } else {
            float dx = Math.abs(mLastX - x);
            float dy = Math.abs(mLastY - y);
            float dz = Math.abs(mLastZ - z);
            if ((dx > 2.5f) || (dy > 2.5f) || (dz > 2.5f)) {
                if (mCamera != null) {
                    try {
                        // autoFocus may throw a runtime exception, hence the catch; a successful
                        // focus installs a fresh frame sampler through initProcessImage.
                        mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // Cancelling right after the result lets the continuous focus mode
                                // set in openCamera take over again.
                                camera.cancelAutoFocus();
                                if (success) {
                                    initProcessImage();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        }
    }

    /**
     * 初始化 相机
     */
    private void initCamera() {
        // Opening waits for surfaceCreated, because the preview needs a ready surface, and
        // surfaceDestroyed releases the camera. The accelerometer is registered only here, so only
        // the camera path receives sensor events.
        mHolder = svSurfaceview.getHolder();
        mHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                openCamera();
                svSurfaceview.setWillNotDraw(false);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                closeCamera();
            }
        });
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        // Older Android versions required push buffers for camera preview surfaces; newer ones
        // ignore setType.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(
                this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Stops the preview and detaches the frame callback before release, so no frame reaches the
     * sampler for a released camera; nulling mCamera lets openCamera open it again.
     */
    private void closeCamera() {
        if (mCamera != null){
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * open camera and start to preview
     */
    private void openCamera() {
        // Reuses an open camera; if Camera.open throws, for instance because another client holds
        // the camera, the method returns and the camera stays closed.
        if (mCamera == null) {
            try {
                mCamera = Camera.open(mCameraId);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return;
            }
        }
        if (mCamera == null) {
            return;
        }

        // Orientation and preview size are set before startCameraPreview, while scene, ISO,
        // picture size and focus are applied to the running preview; a failed setPreviewDisplay
        // returns before the preview starts.
        setCameraDisplayOrientation();
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        setCameraPreviewSize();
        startCameraPreview();
        setCameraSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        setCameraISO();
        setCameraPictureSize();

        setCameraFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        mCamera.cancelAutoFocus();
        // The callback copies the processImage field into a local, so the null check and the call
        // use the same hook even if setProcessImage swaps it.
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {
                if (bytes != null) {
                    ProcessImage processImage = SelectColorFragment.this.processImage;
                    if (processImage != null) {
                        processImage.processImage(bytes, camera);
                    }
                }
            }
        });

        tryAutoFocus();
    }

    /**
     * 设置照相机的显示方向
     */
    private void setCameraDisplayOrientation() {
        // Back camera with sensor orientation 90: a screen at rotation 0 gives (90 - 0 + 360) %
        // 360 = 90, and rotation 90 gives 0. Front camera with orientation 270 at rotation 0: (270
        // + 0) % 360 = 270, then (360 - 270) % 360 = 90 for display, and 270 for rotateCorr.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, cameraInfo);
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int screenDegree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                screenDegree = 0;
                break;
            case Surface.ROTATION_90:
                screenDegree = 90;
                break;
            case Surface.ROTATION_180:
                screenDegree = 180;
                break;
            case Surface.ROTATION_270:
                screenDegree = 270;
                break;
        }
        int displayOrientation = 0;
        int rotateCorr = 0;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (cameraInfo.orientation + screenDegree) % 360;
            displayOrientation = (360 - displayOrientation) % 360;// compensate the mirror
            rotateCorr = (displayOrientation + 180) % 360;
        } else {
            displayOrientation = (cameraInfo.orientation - screenDegree + 360) % 360;
            rotateCorr = displayOrientation;
        }
        mCamera.setDisplayOrientation(displayOrientation);
        setCameraRotation(rotateCorr);
    }

    /**
     * 设置拍照图片的旋转角度
     * @param degree
     */
    private void setCameraRotation(int degree) {
        // This rotation is recorded for captured pictures and does not change the preview, which
        // setDisplayOrientation handles.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setRotation(degree);
        mCamera.setParameters(parameters);
    }

    /**
     * 设置相机预览尺寸
     */
    private void setCameraPreviewSize() {
        // NV21 is the format initProcessImage assumes when wrapping frames in a YuvImage, so the
        // two must stay in step.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        int maxWidth = 0;
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        // A maxWidth of 0 lifts the width cap in getBestCameraSize, so the widest 9:16 size wins.
        Camera.Size bestSize = getBestCameraSize(sizeList, maxWidth);
        parameters.setPreviewSize(bestSize.width, bestSize.height);
        mCamera.setParameters(parameters);
        svSurfaceview.requestLayout();
    }

    /**
     * 获取最适合的相机的尺寸 {@link Camera.Size}
     *
     * @param sizes
     * @param maxWidth 最大宽度
     */
    private Camera.Size getBestCameraSize(List<Camera.Size> sizes, int maxWidth) {

        // Keeps the widest size whose height/width equals ASPECT_RATIO exactly, limited by
        // maxWidth only when that is positive; from 1280x720, 1920x1080 and 1440x1080 it returns
        // 1920x1080. With no exact match, the first listed size is used, and an empty list makes
        // get(0) throw.
        Camera.Size result = null;
        for (Camera.Size size : sizes) {
            if (size.height * 1.0 / size.width == ASPECT_RATIO) {
                if (result == null || size.width > result.width) {
                    if (size.width <= maxWidth || maxWidth <= 0) {
                        result = size;
                    }
                }
            }
        }

        if (result == null) {
            result = sizes.get(0);
        }
        return result;
    }

    /**
     * 开始预览相机视频
     */
    private void startCameraPreview() {
        mCamera.startPreview();
    }

    private void setCameraSceneMode(String mode) {
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> sceneModes = parameters.getSupportedSceneModes();
        // Devices reporting no scene modes are skipped; an empty or unsupported request falls back
        // to SCENE_MODE_AUTO.
        if (sceneModes != null && sceneModes.size() != 0) {
            if (TextUtils.isEmpty(mode) || !sceneModes.contains(mode)) {
                mode = Camera.Parameters.SCENE_MODE_AUTO;
            }
            parameters.setSceneMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    private void setCameraISO() {
        // Probes three vendor parameter keys in turn and sets the first one present to auto; if
        // none exists, the parameters are left alone.
        Camera.Parameters parameters = mCamera.getParameters();
        String key = "iso";
        String iso = parameters.get(key);
        if (iso == null) {
            key = "iso-speed";
            iso = parameters.get(key);
        }
        if (iso == null) {
            key = "nv-picture-iso";
            iso = parameters.get(key);
        }
        if (iso == null) {
            return;
        }

        if (!TextUtils.isEmpty(key)) {
            iso = "auto";
            parameters.set(key, iso);
            mCamera.setParameters(parameters);
        }
    }

    private void setCameraPictureSize() {
        int maxWidth = 0;
        // Picks the picture size the same way as the preview size; if setParameters rejects it,
        // the error is logged and the change is not applied.
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        Camera.Size bestSize = getBestCameraSize(pictureSizes, maxWidth);
        parameters.setPictureSize(bestSize.width, bestSize.height);
        try {

            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void setCameraFocusMode(String mode) {
        // Any running autofocus is cancelled before the mode changes. An unsupported mode falls
        // back to FOCUS_MODE_AUTO, and afterwards areas are reset and a new autofocus starts.
        cancelAutoFocus();
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusMode = parameters.getSupportedFocusModes();
        if (focusMode == null || focusMode.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(mode) || !focusMode.contains(mode)) {
            mode = Camera.Parameters.FOCUS_MODE_AUTO;
        }
        parameters.setFocusMode(mode);
        try {
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        clearFocusAreas();
        tryAutoFocus();
    }

    /**
     * 取消 自动对焦
     */
    private void cancelAutoFocus() {
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
        }
    }

    private void clearFocusAreas() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        // Areas are reset only when the device supports at least one; null hands the choice of
        // area back to the camera.
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(null);
        }
        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(null);
        }
        mCamera.setParameters(params);
    }

    /**
     * 尝试 自动聚焦
     */
    private void tryAutoFocus() {
        // The callback cancels the finished autofocus; if autoFocus throws, the callback is
        // invoked directly with false so the same cleanup runs.
        Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                camera.cancelAutoFocus();
            }
        };

        try {
            mCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            autoFocusCallback.onAutoFocus(false, mCamera);
            e.printStackTrace();
        }
    }

    /**
     * Replaces the frame hook; null makes the preview callback ignore frames.
     */
    public void setProcessImage(ProcessImage processImage) {
        this.processImage = processImage;
    }

    private void initProcessImage() {
        setProcessImage(new ProcessImage() {
            @Override
            public void processImage(byte[] bytes, Camera camera) {
                if (bytes != null) {
                    // Each frame goes from NV21 to a JPEG at quality 60 to an RGB_565 bitmap, and
                    // only the centre pixel is kept: for a 1920x1080 preview that is pixel (960,
                    // 540). The preview size is read from mCamera, so this needs the camera to be
                    // open.
                    Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    final YuvImage newImage = new YuvImage(bytes, ImageFormat.NV21, previewSize.width, previewSize.height, null);
                    baos = new ByteArrayOutputStream();
                    newImage.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 60, baos);
                    rawImage = baos.toByteArray();
                    BitmapFactory.Options defaultFactoryOptions = new BitmapFactory.Options();
                    // RGB_565 keeps 5 or 6 bits per channel, so the sampled colour is quantised;
                    // for example, a red of 200 is stored as step 25 of 31.
                    defaultFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, defaultFactoryOptions);
                    newColor = bitmap.getPixel(bitmap.getWidth()/2, bitmap.getHeight()/2);
                    ivColor.setBackgroundColor(newColor);
                    float[] tempHSV = new float[3];
                    Color.colorToHSV(newColor, tempHSV);
                    mHue = (short) tempHSV[0];
                    mSat = (byte) (tempHSV[1] * 100);
                    tvHue.setText("H:" + mHue + "°");
                    tvSat.setText("S:" + mSat + "°");
                }
            }
        });
    }

    /**
     * Single-method hook that the preview callback forwards each frame to, together with the
     * camera that produced it.
     */
    private abstract static class ProcessImage {
        public abstract void processImage(byte[] imageData, Camera camera);
    }

    /**
     * Detaches the hook so later preview frames are dropped.
     */
    private void removeProcessImage() {
        setProcessImage(null);
    }
    private String getActivityName(){
        // Returns the part after the last dot, so com.x.SetDeviceActivity gives SetDeviceActivity;
        // a name without a dot is returned whole, since lastIndexOf gives -1 and the substring
        // starts at 0.
        ComponentName cn = getActivity().getComponentName();
        String className = cn.getClassName();
        String activityName = className.substring(className.lastIndexOf(".") + 1);
        return activityName;
    }
}
