package com.huawei.camera2ex;

import android.annotation.NonNull;
import android.hardware.camera2.CameraCharacteristics.Key;
import android.hardware.camera2.impl.PublicKey;

/**
 * Describes camera characteristics unique to HUAWEI CAMERA.
 *
 */
public final class CameraCharacteristicsEx {
    /**
     * Whether mirror processing on the captured picture is supported.
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Mirror processing on the captured picture is not supported.<br>
     * 1: Mirror processing on the captured picture is supported only when the front-facing camera is used.<br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_CAPTURE_MIRROR_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.captureMirrorSupported", byte.class);

    /**
     * Whether the face beauty function is supported.
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: The face beauty function is not supported.<br>
     * 1: The face beauty function is supported.<br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_FACE_BEAUTY_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.faceBeautySupported", byte.class);

    /**
     * Face beauty level range
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * int[0]: minimum retouch level<br>
     * int[3]: maximum retouch level<br>
     * int[1]: minimum whitening level<br>
     * int[4]: maximum whitening level<br>
     * int[2]: minimum thinning level<br>
     * int[5]: maximum thinning level<br>
     */
    @PublicKey
    public static final @NonNull Key<int []> HUAWEI_FACE_BEAUTY_RANGE = new Key<int []>("com.huawei.device.capabilities.faceBeautyRange", int[].class);

    /**
     * Whether the screen light compensation function is supported.
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: The screen light compensation function is not supported.<br>
     * 1: The screen light compensation function is supported.
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_LCD_COMPENSATE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.lcdCompensateSupported", byte.class);

    /**
     * Available color effect modes
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the color effect modes that the camera may set,
     * in the form of a byte array.<br>
     *   <pre>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_OFF}<br>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_MONO}<br>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_NEGATIVE}<br>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_SOLARIZE}<br>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_SEPIA}<br>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_POSTERIZE}<br>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_WHITEBOARD}<br>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_BLACKBOARD}<br>
     * {@link CameraMetadata#CONTROL_EFFECT_MODE_AQUA}<br>
     * </pre>
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_COLOR_EFFECT_MODES = new Key<byte[]>("com.huawei.device.capabilities.availbaleEffectModes", byte[].class);

    /**
     * Available color effect mode range
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * This parameter specifies the adjustable color effect mode ranges that the camera can use.<br>
     * int[0]: mimimun adjustable value<br>
     * int[1]: maximum adjustable value<br>
     * int[2]: step length<br>
     */
    @PublicKey
    public static final @NonNull Key<int []> HUAWEI_AVAILABLE_COLOR_EFFECT_RANGE = new Key<int []>("com.huawei.device.capabilities.availbaleEffectRange", int[].class);

    /**
     * Support video beauty
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: The video beauty function is not supported.<br>
     * 1: The video beauty function is supported.<br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_VIDEO_BEAUTY_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.videoBeatySupported", byte.class);

    /**
     * Video supported image color contrast
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter returns an array of length 3 declaring minimum, maximum, and step values for
     * image color contrast adjustment on the surface after an {@link CameraEx.ImageReceiverListener} is called in the
     * {@link CameraEx#startVideo(CaptureRequest, StateCallback, Handler, ImageReceiverListener)} or
     * {@link CameraEx#startVideoWithTags(Request, StateCallback, Handler, ImageReceiverListener)} API.
     *<ul>
     * <li>byte[0]: minimum contrast value</li>
     * <li>byte[1]: maximum contrast value</li>
     * <li>byte[2]: step value</li>
     *</ul>
     * Note: After calling the {@link CameraEx #startVideoWithTags(Request, StateCallback, Handler, ImageReceiverListener)} API
     * with the {@link ImageReceiverListener} configured, you can use the {@link Request#setSurfaceAdjustment(int, double)} API of the
     * {@link ImageReceiverListener.ParamListenerEx} object to specify six parameter types:<br>
     * <pre>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_BRIGHTNESS}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_CONTRAST}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SATURATION}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SEPIA}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_AQUA}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SKETCH}
     * </pre>
     * These adjustable parameters meet the range restrictions using the {@link CameraCharacteristicsEx#HUAWEI_AVAILABLE_CONTRAST}
     * API in the {@link Camera2CharacteristicsEx} class.
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_CONTRAST = new Key<byte[]>("com.huawei.device.capabilities.availbaleContrast", byte[].class);

    /**
     * Video supported image color saturation
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter returns an array of length 3 declaring minimum, maximum, and step values for
     * image color saturation adjustment on the surface after an {@link CameraEx.ImageReceiverListener} is called in the
     * {@link CameraEx#startVideo(CaptureRequest, StateCallback, Handler, ImageReceiverListener)} or
     * {@link CameraEx#startVideoWithTags(Request, StateCallback, Handler, ImageReceiverListener)} API.
     *<ul>
     * <li>byte[0]: minimum saturation value</li>
     * <li>byte[1]: maximum saturation value</li>
     * <li>byte[2]: step value</li>
     *</ul>
     * Note: After calling the {@link CameraEx #startVideoWithTags(Request, StateCallback, Handler, ImageReceiverListener)} API with the
     * {@link ImageReceiverListener} configured, you can use the {@link Request#setSurfaceAdjustment(int, double)} API of the
     * {@link ImageReceiverListener.ParamListenerEx} object to specify six parameter types:
     * <pre>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_BRIGHTNESS}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_CONTRAST}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SATURATION}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SEPIA}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_AQUA}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SKETCH}
     * </pre>
     * These adjustable parameters meet the range restrictions using the {@link CameraCharacteristicsEx#HUAWEI_AVAILABLE_SATURATION} API
     * in the {@link Camera2CharacteristicsEx} class.
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_SATURATION = new Key<byte[]>("com.huawei.device.capabilities.availbaleSaturation", byte[].class);

    /**
     * Video supported image brightness
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter returns an array of length 3 declaring minimum, maximum, and step values for
     * image brightness adjustment supported by the surface after an {@link CameraEx.ImageReceiverListener} is called in the
     * {@link CameraEx#startVideo(CaptureRequest, StateCallback, Handler, ImageReceiverListener)} or
     * {@link CameraEx#startVideoWithTags(Request, StateCallback, Handler, ImageReceiverListener)} API.
     *<ul>
     * <li>byte[0]: minimum brightness value</li>
     * <li>byte[1]: maximum brightness value</li>
     * <li>byte[2]: step value</li>
     *</ul>
     * Note: After calling the {@link CameraEx #startVideoWithTags(Request, StateCallback, Handler, ImageReceiverListener)} API with the
     * {@link ImageReceiverListener} configured, you can use the {@link Request#setSurfaceAdjustment(int, double)} API of the
     * {@link ImageReceiverListener.ParamListenerEx} object to specify six parameter types:
     * <pre>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_BRIGHTNESS}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_CONTRAST}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SATURATION}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SEPIA}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_AQUA}<br>
     * {@link ControlEx#HUAWEI_STREAM_ADJUST_SKETCH}
     * </pre>
     * These adjustable parameters meet the range restrictions using the {@link CameraCharacteristicsEx#HUAWEI_AVAILABLE_BRIGHTNESS}
     * API in the {@link Camera2CharacteristicsEx} class.
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_BRIGHTNESS = new Key<byte[]>("com.huawei.device.capabilities.availbaleBrightness", byte[].class);

    /**
     * Supported metering modes
     *<p>
     * Type: byte[]<br>
     * Range:: N/A<br>
     * This parameter specifies the metering modes that the camera may set, in the form of a byte array.<br>
     * <pre>
     * {@link ControlEx#HUAWEI_METERING_MATRIX}<br>
     * {@link ControlEx#HUAWEI_METERING_CENTER}<br>
     * {@link ControlEx#HUAWEI_METERING_SPOT}<br>
     * </pre>
     *
     * If this key is not present, the {@link CaptureRequest#CONTROL_MODE} parameter is used only to enable or disable a scene mode.
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_METERING = new Key<byte[]>("com.huawei.device.capabilities.availbaleMetering", byte[].class);

    /**
     * Supported Burst modes
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Burst mode is not supported.<br>
     * 1: Burst mode is supported.
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_BURST_MODE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.burstModeSupported", byte.class);

    /**
     * Burst mode supported by the camera
     *<p>
     * Type: int<br>
     * Range: N/A<br>
     */
    @PublicKey
    public static final @NonNull Key<Integer> HUAWEI_BURST_COUNT_SUPPORTED = new Key<Integer>("com.huawei.device.capabilities.burstCountSupported", int.class);

    /**
     * Single-frame JEPG Quality
     *<p>
     * Type: int<br>
     * Range: N/A<br>
     */
    @PublicKey
    public static final @NonNull Key<Integer> HUAWEI_BURST_JPEG_QUALITY = new Key<Integer>("com.huawei.device.capabilities.burstJpegQuality", int.class);

    /**
     * Zero Shutter Lag
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Zero Shutter Lag is not supported.<br>
     * 1: Zero Shutter Lag is supported.<br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_ZSL_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.zslSupported", byte.class);

    /**
     * Best Shot
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Best Shot is not supported.<br>
     * 1: Best Shot is supported.<br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_BEST_MODE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.bestModeSupported", byte.class);

    /**
     * HDR Video
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: HDR Video is not supported.<br>
     * 1: HDR Video is supported.<br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_HDR_MOVIE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.hdrMovieSupported", byte.class);

    /**
     * Manual focused-mode support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: The manual focus mode is not supported.<br>
     * 1: The manual focus mode is supported.<br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_MANUAL_FOCUS_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.manualFocusSupported", byte.class);

    /**
     * Manual focus start value
     *<p>
     * Type: int<br>
     * Range: N/A<br>
     */
    @PublicKey
    public static final @NonNull Key<Integer> HUAWEI_MANUAL_VCM_START_VALUE = new Key<Integer>("com.huawei.device.capabilities.manualVcmStartValue", int.class);

    /**
     * Manual focus end value
     *<p>
     * Type: int<br>
     * Range: N/A<br>
     */
    @PublicKey
    public static final @NonNull Key<Integer> HUAWEI_MANUAL_VCM_END_VALUE = new Key<Integer>("com.huawei.device.capabilities.manualVcmEndValue", int.class);

    /**
     *  Dual-primary zoom modes supported by the camera
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the capture modes that the camera may set, in the form of a byte array.<br>
     * <pre>
     * {@link ControlEx#DUAL_CAMERA_SCALE_MODE_AUTO}<br>
     * {@link ControlEx#DUAL_CAMERA_SCALE_MODE_SUPER_ZOOM}<br>
     * {@link ControlEx#DUAL_CAMERA_SCALE_MODE_FALL_BACK_WIDE}<br>
     * {@link ControlEx#DUAL_CAMERA_SCALE_MODE_FORCE_MAIN}<br>
     * </pre>
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_DUAL_PRIMARY = new Key<byte[]>("com.huawei.device.capabilities.availbaleDualPrimary", byte[].class);

    /**
     * Smart capture support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: The smart mode is not supported.<br>
     * 1: The smart mode is supported.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_SMILE_DETECTION_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.smileDetectionSupported", byte.class);

    /**
     * Scope support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_SCOPE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.hwScopeSupported", byte.class);

    /**
     * Post-processing support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_POST_PROCESS_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.postProcessSupported", byte.class);

    /**
     * Denoise support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_DENOISE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.denoiseSupported", byte.class);

    /**
     * Big Aperture support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Big Aperture is not supported.<br
     * 1: Big Aperture is supported.<br
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_BIG_APERTURE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.bigApertureSupported", byte.class);

    /**
     * F value supported
     *<p>
     * Type: byte[]<br
     * Range: N/A<br
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_APERTURE_VALUE_SUPPORTED = new Key<byte[]>("com.huawei.device.capabilities.apertureValueSupported", byte[].class);

    /**
     * Food mode support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: This mode is not supported.<br
     * 1: This mode is supported.<br
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_NICE_FOOD_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.niceFoodSupported", byte.class);

    /**
     * 1080p Face Beauty support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_BEAUTY_1080P_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.beauty1080pSupported", byte.class);

    /**
     * Video callback support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     * <br>When video callback is performed,
     * {@link CaptureRequestEx#HW_VIDEO_CALLBACK_SWITCH} needs
     * to be set 1.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_VIDEO_CALLBACK_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.videoCallbackSupported", byte.class);

    /**
     * Supported exposure modes
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the exposure modes that the camera may set,
     * in the form of a byte array.<br>
     *  <pre>
     *  {@link ControlEx#HUAWEI_SUPPORTED_EXPOSURE_ONE_MODE}<br>
     *  {@link ControlEx#HUAWEI_SUPPORTED_EXPOSURE_TWO_MODE}<br>
     *  {@link ControlEx#HUAWEI_SUPPORTED_EXPOSURE_TEN_MODE}<br>
     *  {@link ControlEx#HUAWEI_SUPPORTED_EXPOSURE_FIFTEEN_MODE}<br>
     *  {@link ControlEx#HUAWEI_SUPPORTED_EXPOSURE_TWENTY_MODE}<br>
     *  {@link ControlEx#HUAWEI_SUPPORTED_EXPOSURE_TWENTY_FIVE_MODE}<br>
     *  {@link ControlEx#HUAWEI_SUPPORTED_EXPOSURE_THIRTY_MODE}<br>
     *  </pre>
     * Note: {@link CaptureRequestEx#HUAWEI_PRE_EXPOSURE_MODE} can be used only when
     * {@link ControlEx#HUAWEI_EXPOSURE_ENABLE} is set to {@link ControlEx#HUAWEI_EXPOSURE_SWITCH_ON}.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_EXPOSURE_MODES = new Key<byte[]>("com.huawei.device.capabilities.availbaleLightPaintingModes", byte[].class);

    /**
     * Supported variable-focal modes
     *<p>
     * Type: byte[]<br>
     * Range: N
     * This parameter specifies the capture modes that the camera may set, in the form of a byte array.<br>
     * <pre>
     * {@link ControlEx#HUAWEI_FOCAL_LENGTH_ONE}<br>
     * {@link ControlEx#HUAWEI_FOCAL_LENGTH_THREE}<br>
     * {@link ControlEx#HUAWEI_FOCAL_LENGTH_FIVE}<br>
     * </pre>
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_RELAYOUT_MODES = new Key<byte[]>("com.huawei.device.capabilities.availbaleRelayoutModes", byte[].class);

    /**
     * Adjustable exposure range
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * This parameter specifies the adjustable exposure ranges that the camera can use.
     * This value consists of three integers denoting the maximum allowed value,
     * the minimum allowed value, and the step.<br>
     * Note: {@link CaptureRequestEx#HUAWEI_MULTI_EXPOSURE_VALUE} can be used only when
     * {@link ControlEx#HUAWEI_EXPOSURE_ENABLE} is set to {@link ControlEx#HUAWEI_EXPOSURE_SWITCH_ON}.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int[]> HUAWEI_EXPOSURE_LEVEL_RANGE = new Key<int[]>("com.huawei.device.capabilities.exposureLevelRange", int[].class);

    /**
     * Adjusted Super Night ISO range
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the adjusted Super Night ISO range that the camera can use. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_SUPERNIGHT_ISO_VALUE = new Key<byte[]>("com.huawei.device.capabilities.availbaleSupernightIso", byte[].class);

    /**
    * Adjustable Super Night exposure range
    *<p>
    * Type: byte[]<br>
    * Range: N/A<br>
    * This parameter specifies the adjustable Super Night exposure time range that the camera can use.
    *
    * @hide
    */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_SUPERNIGHT_EXPOSURE_VALUE = new Key<byte[]>("com.huawei.device.capabilities.availbaleSupernightExposureTime", byte[].class);

    /**
     * Exposure Compensation Mode Supported
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 1: Exposure compensation for HDR and YUV post-processing takes effect.
     * 0: Exposure compensation for HDR and YUV post-processing does not take effect.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_EXPOSURE_COMPENSATION_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.hwExposureCompensationSupported", byte.class);

    /**
     * Exposure Compensation Step
     *<p>
     * Type: float<br>
     * Range: Any<br>
     * default: 1/3 = 0.333333<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Float> HUAWEI_EXPOSURE_COMPENSATION_STEP = new Key<Float>("com.huawei.device.capabilities.hwExposureCompensationStep", float.class);

    /**
     * All focus-mode support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_ALLFOCUS_MODE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.allfocusModeSupported", byte.class);

    /**
     * Available video fps
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * int[N*2]: int arraysize.<br>
     * {int[0],int[1]}: low fps.<br>
     * {int[2],int[3]}: high fps.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int []> HUAWEI_AVAILABLE_VIDEO_FPS = new Key<int []>("com.huawei.device.capabilities.videoFpsSupported", int[].class);

    /**
     * Supported level in auxiliary light mode
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * This parameter specifies the auxiliary light level range that the camera can use. The value consists of two integers, indicating the brightest and the darkest levels.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int[]> HUAWEI_AVAILABLE_FRONT_FLASH_LEVEL = new Key<int[]>("com.huawei.device.capabilities.availbaleFrontFlashLevel", int[].class);

    /**
     * Professional Shooting mode support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Professional Shooting mode is not supported.<br>
     * 1: Professional Shooting mode is supported.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_PROFESSIONAL_MODE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.professionalModeSupported", byte.class);

    /**
     * Sensor white balance range
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * This parameter specifies the sensor white balance range that the camera can use. The value consists of two integers indicating the minimum allowed white balance and the maximum allowed white balance.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int[]> HUAWEI_SENSOR_WB_RANGE = new Key<int[]>("com.huawei.device.capabilities.sensorWbRange", int[].class);

    /**
     * Supported sensor exposure range
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * This parameter specifies the sensor exposure range that the camera can use. The value consists of two integers indicating the minimum allowed sensor exposure and the maximum allowed sensor exposure.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int[]> HUAWEI_SENSOR_EXPOSURETIME_RANGE = new Key<int[]>("com.huawei.device.capabilities.hw-sensor-exposure-range", int[].class);

    /**
     * Supported ISO range
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * This parameter specifies the ISO range that the camera can use. The value consists of two integers indicating the minimum and maximum ISOs.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int []> HUAWEI_SENSOR_ISO_RANGE = new Key<int []>("com.huawei.device.capabilities.hw-sensor-iso-range", int[].class);

    /**
     * RAW image support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_RAW_IMAGE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.rawImgSupported", byte.class);

    /**
     * Exposure hint support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_EXPOSURE_HINT_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.exposureHintSupported", byte.class);

    /**
     * Supported FlashForFocus mode
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the flash mode range that the camera can use. The value is a byte array of modes.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_FLASH_ASSIST_FOCUS_SUPPORTED = new Key<byte[]>("com.huawei.device.capabilities.flashAssistFocusSupported", byte[].class);

    /**
     * Mono mode support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_MONO_MODE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.monoModeSupported", byte.class);

    /**
     * Custom filter modes supported in grayscale mode
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the custom filter modes that the camera can use
     * when the grayscale shooting mode is set. The value is a byte array of modes.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_AVAILABLE_MONO_FILTER_MODES = new Key<byte[]>("com.huawei.device.capabilities.availableMonoFilterModes", byte[].class);

    /**
     * Dark Raider mode supported
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_DARK_RAIDER_MODE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.darkRaiderModeSupported", byte.class);

    /**
     * Video status query support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_VIDEO_STATUS_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.hwRequireVideoStatus", byte.class);

    /**
     * Pre-capture support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_PRE_CAPTURE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.prepareCaptureSupported", byte.class);

    /**
     * Color modes supported by the camera
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the color modes of the camera.
     * Each byte, in binary format, indicates a color mode.
     * For details, see  {CaptureRequest#HW_COLOR_MODE}.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> ANDROID_HW_SUPPORTED_COLOR_MODES = new Key<byte[]>("com.huawei.device.capabilities.supportedColorModes", byte[].class);

    /**
     * ISO modes supported by the camera
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the ISO modes the camera can use.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> ANDROID_HW_SUPPORTED_ISO_VALUE = new Key<byte[]>("com.huawei.device.capabilities.supported_iso_values", byte[].class);

    /**
     * Screen light readjustment flash support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_PRE_LCD_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.lcdFlashStatusSupported", byte.class);

    /**
     * AF Trigger Lock support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_AF_TRIGGER_LOCK_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.afTriggerLockSupported", byte.class);

    /**
     * Makeup support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_MAKEUP_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.makeUpSupported", byte.class);

    /**
     * Supported makeup modes
     *<p>
     * Type: byte[]<br>
     * Range: N/A<br>
     * This parameter specifies the makeup modes that the camera can use. The value is a byte array of modes.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_SUPPORTED_MAKEUP_MODES = new Key<byte[]>("com.huawei.device.capabilities.makeUpEffectSupported", byte[].class);

    /**
     * DM Watermark support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_DM_WATERMARK_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.dmWaterMarkSupported", byte.class);

    /**
     * Front camera virtual aperture supported, byte[2], byte[0] min, byte[1] max
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_FRONT_VIRTUAL_EFFECT_SUPPORTED_RANGE = new Key<byte[]>("com.huawei.device.capabilities.frontVirtualEffectSupportedValue", byte[].class);

    /**
     * Dual-primary single-lens reprocessing support, 1: supported, 0: not supported
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_DUAL_PRIMARY_SINGLE_REPROCESS = new Key<Byte>("com.huawei.device.capabilities.dualPrimarySingleReprocess", byte.class);

    /**
     * VDR support
     * <p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     * <p>
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_VDR_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.vdrSupported", byte.class);

    /**
     * Super resolution picture size supported
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * This parameter specifies the superresolution supported picture size and corresponding fps maybe differ at different size.<br>
     * The value is int array, such as (4096x3072:30fps),(3920x2940:30fps),(3840x2160:60fps),(3264x2448:60fps),(2048x1536:60fps).<br>
     * The infomation is int[] which made up with ( width, height, fps ) from high resolution to low resolution,<br>
     * fps means how many frame it could capture in a second. <br>
     *
     *  @hide
     */
    @PublicKey
    public static final @NonNull Key<int []> HUAWEI_SUPER_RESOLUTION_PICTURE_SIZE = new Key<int []>("com.huawei.device.capabilities.superResolutionPictureSize", int[].class);

    /**
     * Sensor ActiveSize of secondary camera.
     *
     * <p>It represents a sub rectangle of the full pixel array, described by
     * (left,top,width,height). It contains everything covered by the shortest focal
     * length camera because the sensor of secondary camera Don't support crop setting</p>
     *
     *  @hide
     */

    @PublicKey
    public static final @NonNull Key<int []> HUAWEI_SENCONDARY_SENSOR_PIXEL_ARRAY_SIZE = new Key<int []>("com.huawei.device.capabilities.hwSubActiveArraySize", int[].class);

    /**
     * Size of secondary camera Jpeg Streaming supported, like 4200*3200.
     *
     *  @hide
     */

    @PublicKey
    public static final @NonNull Key<int []> HUAWEI_SENCONDARY_SENSOR_SUPPORTED_SIZE = new Key<int []>("com.huawei.device.capabilities.hwSubSensorJpegSize", int[].class);

    /**
     *  Optical Zoom Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * if zoom is more than
     * {@link CameraCharacteristicsEx#HUAWEI_OPTICAL_ZOOM_THRESHOLD}.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_OPTICAL_ZOOM_THRESHOLD = new Key<Byte>("com.huawei.device.capabilities.opticalZoomThreshold", byte.class);

    /**
     *  Video Callback Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Video callback is not supported.<br>
     * 1: Video callback is supported.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_VIDEO_CALLBACK_THRESHOLD = new Key<Byte>("com.huawei.device.capabilities.highVideoCallbackThresholdSupported", byte.class);

    /**
     *  Do Not Support HwCamera v2
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: The platform supports HwCamera v2.<br>
     * 1: The platform does not support HwCamera v2.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_DONOT_SUPPORT_HWCAMERA = new Key<Byte>("com.huawei.device.capabilities.donotSupportHwCamera", byte.class);

    /**
     *  Watch Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Watch is not supported.<br>
     * 1: Watch is supported.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_WATCH_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.hwWatchSupported", byte.class);

    /**
     *  Resolution Supported by Quick Thumbnail,
     *  [width, height]: Support
     *  null: Not support
     *
     *  @hide
     */
     @PublicKey
     public static final @NonNull Key<int []> HUAWEI_QUICKTHUMBNAIL_SUPPORTED_SIZE = new Key<int []>("com.huawei.device.capabilities.quickthumbnailResolutionSupported", int[].class);

     /**
     *  FastNotify Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_FAST_NOTIFY_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.fastBinderSupported", byte.class);

    /**
     * Supported Zoom threshold in Big Aperture mode
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * The value of the range is not zero <br>
     * byte[1] max value<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_BIG_APERTURE_ZOOM_THRESHOLD = new Key<Byte>("com.huawei.device.capabilities.bigApertureZoomThreshold", byte.class);

    /**
     * HW Video Stabilization Default On
     * <p>
     * Type: byte
     * Range: N/A<br>
     * 0: Not default on. <br>
     * 1: Default on. <br>
     * Note: <br>
     * If hwVideoStabilizationDefaultOn is supported,
     *  this key needs to be used in
     *  video recording with large aperture
     *  to enable electronic image stabilization to ensure
     *  the preview rate is not less than 20fps.<br>
     *
     * @hide
     */
     @PublicKey
     public static final @NonNull Key<Byte> HUAWEI_VIDEO_STABILIZATION_DEFAULT_ON = new Key<Byte>("com.huawei.device.capabilities.hwVideoStabilizationDefaultOn", byte.class);

    /**
     *  Big Aperture Mono Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Mono : not supported.<br>
     * 1: Mono : supported. (Default)<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_APERTURE_MONO_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.bigApertureMonoSupported", byte.class);

    /**
     *  Seamless SuperZoom Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Cannot smooth superzoom.<br>
     * 1: Can smooth superzoom.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_SEAMLESS_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.seamlessSupported", byte.class);

    /**
     *  Portrait Mode Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Portrait Mode is not supported.<br>
     * 1: Portrait Mode is supported.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_PORTRAIT_MODE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.portraitModeSupported", byte.class);

    /**
     *  3D Model Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported.<br>
     * 1: Supported.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_3D_MODEL_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.hw3DModelSupported", byte.class);

    /**
     * Specify the list of the size in byte,
     * Specify the mode to operate the image data.
     *<p>
     * Type: byte[]<br>
     * byte[0]: size in byte. e.g. 2816566<br>
     * List:<br>
     * byte[1]: mode. e.g. NOWRCAL_OLDPARAM_ISPGET<br>
     * byte[2]: point of the data, 8 bytes<br>
     * byte[3]: point of the data, 8 bytes<br>
     * byte[...]: any number of the data, no more than size limit<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<byte[]> HUAWEI_HDC_CALIBRATE_DATA = new Key<byte[]>("com.huawei.device.capabilities.hwHdcCalibrateData", byte[].class);

    /**
     * Specifies supported {@code ImageReader} configuration data with size, format and enum of the configuration,
     * Specify the mode to operate the image data.
     *<p>
     * Type: int[]<br>
     * int[0]: width<br>
     * int[1]: height<br>
     * int[2]: size<br>
     * int[3]: format<br>
     * int[4]: configuration<br>
     * int[...]: ...<br>
     * Configurations:<br>
     * {@code #0}: {@link ImageReader} configuration.<br>
     * {@code #1}: {@link ImageReader} configuration.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int []> HUAWEI_AVAILABLE_DEPTH_STREAM_CONFIGURATIONS = new Key<int []>("com.huawei.device.capabilities.hwAvailableDepthStreamConfigurations", int[].class);

    /**
     * The optical maximum zoom value supported.
     *<p>
     * Type: byte<br>
     * Range: Integer
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_OPTICAL_MAX_ZOOM_VALUE = new Key<Byte>("com.huawei.device.capabilities.opticalMaxZoomValue", byte.class);

    /**
     * The actual optical maximum zoom value supported.
     *<p>
     * Type: float<br>
     * Range: float
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Float> HUAWEI_OPTICAL_ACTUAL_MAX_ZOOM_VALUE = new Key<Float>("com.huawei.device.capabilities.opticalMaxZoomValueFloat", float.class);

    /**
     * The maximum zoom value supported when using non-photo shooting.
     *<p>
     * Type: byte<br>
     * Range: Integer
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_BURST_OPTICAL_MAX_ZOOM_VALUE = new Key<Byte>("com.huawei.device.capabilities.burstMaxZoomValue", byte.class);

    /**
     * Optical zoom supported
     *<p>
     * Type: byte<br
     * Range: N/A<br
     * 0: Not supported<br
     * 1: Supported<br
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_OPTICAL_ZOOM_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.opticalZoomSupported", byte.class);

    /**
     * Lighting painting exposure compensation range
     *<p>
     * Type: int[]<br
     * Range: N/A<br
     * This parameter specifies the exposure compensation range that the camera can use.
     * The value is an int array in the descending order of brightness level.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int[]> HUAWEI_AE_COMPENSATION_RANGE = new Key<int[]>("com.huawei.device.capabilities.hwCompensationRange", int[].class);
    
    /**
     *  Front Gesture Detection Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported.<br>
     * 1: Supported.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_FRONT_GESTURE_MODE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.hwFrontgestureDetectionSupported", byte.class);


    /**
     * Slowmotion no zoom
     *<p>
     * Type: byte<br>
     * Range: N/A<br
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_SLOWMOTION_NO_ZOOM = new Key<Byte>("com.huawei.device.capabilities.slowmoNoZoom", byte.class);

    /**
     *  Rear Portrait Aperture Adjustment Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported.<br>
     * 1: Supported.<br>
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_PORTRAIT_ADJUST_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.portraitApertureAdjustingSupported", byte.class);

    /**
     * Resolution supported when using large-aperture mode.
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     * int[]:The value consists of two integers indicating width and height.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int[]> HUAWEI_BIG_APERTURE_RESOLUTION_SUPPORTED = new Key<int[]>("com.huawei.device.capabilities.bigApertureSupportedResolution", int[].class);

    /**
     * Whether quick thumbnail will be rotated when capturing pictures.
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Quick thumbnail will not be rotated when capturing pictures.<br>
     * 1: Quick thumbnail will be rotated when capturing pictures.<br>
     *
     * @hide
     */
     @PublicKey
     public static final @NonNull Key<Byte> HUAWEI_QUICK_THUMBNAIL_ROTATED = new Key<Byte>("com.huawei.device.capabilities.quickThumbnailRotated", byte.class);

    /**
     * Whether the QUAD Bayer HD image is supported.
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     *  @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_QUADRA_REMOSAIC_HD_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.remosaicSupported", byte.class);

    /**
     * Whether the quick thumbnails are rotated.
     *<p>
     * Type: Byte<br>
     * Range: N/A<br>
     * 0: Do not rotate the quick thumbnails.<br>
     * 1: Rotate the quick thumbnails.<br>
     *
     *  @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_QUICKTHUMBNAIL_ROTATE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.quickThumbnailRotated", byte.class);

    /**
     * Support down key to capture
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     *  @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_CLICK_DOWN_CAPTURE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.clickDownCaptureSupported", byte.class);

    /**
     * Interrupted tap to focus supported
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * 0: Not supported. <br>
     * 1: Supported. <br>
     *
     *  @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_INTERRUPTED_TAF_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.interruptedTafSupported", byte.class);

    /**
     * Threshold value used for determining the camera memory, if smaller than this,
     * The memory is not enough and the shooting is not supported
     *<p>
     * Type: int[]<br
     * Range: N/A<br
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<int[]> HUAWEI_MEMORY_REQUIREMENT_SUPPORTED = new Key<int[]>("com.huawei.device.capabilities.hwCameraMemoryRequirementSupported", int[].class);

    /**
     * AF Lock binderized supported
     *<p>
     * Type: byte[1]<br
     * Range: N/A<br
     * 0: Not supported.<br
     * 1: Supported.<br
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_AF_LOCK_BINDERIZED_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.afLockBinderizedSupported", byte.class);

    /**
     * HAL supports the thread-based binariation request
     * APP sends capture request. The APP has bound the core, and the HAL cannot obtain the tid.
     * Else ,The APP does not bind core,the HAL can obtain the tid.
     * Theand the HAL needs to continue to bind the core when request is a preview or video mode type.
     *
     * <p>
     *  @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_APP_BIND_CORE_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.appBindCoreSupported", byte.class);

    /**
     * Video big aperture supported or not
     *
     *  @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HUAWEI_VIDEO_BIG_APERTURE_NOT_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.vidoeBigApertureNotSupported", byte.class);

    /**
     * Smart Suggest Support
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * The value consists of one byte indicating smart mode type.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HAUWEI_SMART_SUGGEST_SUPPORT = new Key<Byte>("com.huawei.device.capabilities.smartSuggestSupported", byte.class);

    /**
     * supports the combinations of any two of the three front main spots.
     *<p>
     * Type: byte<br>
     * Range: N/A<br>
     * The value consists of one byte indicating whether dual spots support.
     *
     * @hide
     */
    @PublicKey
    public static final @NonNull Key<Byte> HAUWEI_HW_FRONT_DUAL_REGIONS_SUPPORTED = new Key<Byte>("com.huawei.device.capabilities.frontDualRegionsSupported", byte.class);

    /**
    * HDC supported zoom value
    * <p>
    * Type: float<br>
    * Range: N/A<br>
    * This parameter specifies the maximum zoom multiple of ultra-wide-angle camera.
    *
    * @hide
    */
    @PublicKey
    public static final @NonNull Key<Float> HUAWEI_HDC_ZOOM_RATIO= new Key<Float>("com.huawei.device.capabilities.hwHdcZoomRatio", float.class);

    /**
     * Portrait mode supported resolution
     *<p>
     * Type: int[]<br>
     * Range: N/A<br>
     */
    @PublicKey
    public static final @NonNull Key<int[]> HUAWEI_PORTRAIT_MODE_SUPPORTED_RESOLUTION = new Key<int[]>("com.huawei.device.capabilities.portraitModeSupportedResolution", int[].class);
}
