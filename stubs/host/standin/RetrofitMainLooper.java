package standin;

/**
 * Part of the Robolectric host (stand-in for the Android device). Retrofit chooses its callback
 * executor once, when class retrofit2.Platform initialises: Android's main looper only if the
 * System property java.vm.name is "Dalvik". Under Robolectric it is the host JVM's name, so
 * callbacks would run on OkHttp's threads. install() runs before the app builds its first Retrofit.
 */
public final class RetrofitMainLooper {
    private RetrofitMainLooper() {}

    public static synchronized void install() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, RetrofitMainLooper.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
