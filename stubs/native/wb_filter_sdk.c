/*
 * Stand-in for the native filter SDK (libwb_filter_sdk.so), which can't be had. It holds no code:
 * the SDK's Java side in stubs/com/dortefen/api/filter does the pixel work on the CPU. This library
 * only lets WBCameraApplication's System.loadLibrary("wb_filter_sdk") succeed, so that the app
 * takes its own camera and editor path. Built for the host by the build (pom.xml, exec step
 * "native"); the tests find it through java.library.path.
 */
