/*
 * Runs JUnit test classes inside a headless MicroEmulator. For each test method, methodBlock asks
 * load for a new copy of the test class, looks up the method of the same name on that copy, and
 * runs it through a Single runner built on the copy. load builds the emulator context and device
 * only on its first call and keeps them in a static field. On every call it installs a new memory
 * record store manager and a new MIDlet class loader over the compiled main and test classes, then
 * points the emulator's resource lookup at that loader.
 */
import java.io.File;
import java.io.InputStream;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Runs each test method the way MicroEmulator runs the game: on its default device with no window,
 * with a fresh memory record store, and with the game and the test loaded anew by its MIDlet class
 * loader, so that every test starts from the game's first state.
 */
public class EmulatorRunner extends BlockJUnit4ClassRunner {
    /**
     * Created on the first load and kept for all later tests. The device and the thread's MIDlet
     * context are set up only then.
     */
    private static Common emulator;

    public EmulatorRunner(Class<?> test) throws InitializationError {
        super(test);
    }

    /**
     * The method JUnit passes belongs to the class from the ordinary loader, so the method with
     * the same name is looked up on the reloaded class instead. The test instance then comes from
     * the new loader.
     */
    protected Statement methodBlock(FrameworkMethod method) {
        try {
            Single runner = new Single(load(getTestClass().getName()));
            return runner.block(new FrameworkMethod(runner.getTestClass().getJavaClass().getMethod(method.getName())));
        } catch (Exception e) {
            // Failures from loading or lookup become unchecked, since methodBlock cannot declare
            // them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized because the static emulator and MIDletResourceLoader.classLoader are shared by
     * every runner.
     */
    private static synchronized Class<?> load(String name) throws Exception {
        if (emulator == null) {
            EmulatorContext context = new EmulatorContext() {
                private DisplayComponent display = new NoUiDisplayComponent();
                private InputMethod input = new J2SEInputMethod();
                private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private FontManager fonts = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return display;
                }

                public InputMethod getDeviceInputMethod() {
                    return input;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fonts;
                }

                public InputStream getResourceAsStream(String resource) {
                    // Resource names arrive with a leading slash, as in Game's getResourceAsStream
                    // calls, and the class loader takes them without it. The loader read here is
                    // whichever one the latest load installed.
                    return MIDletResourceLoader.classLoader.getResourceAsStream(resource.substring(1));
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            };
            emulator = new Common(context);
            J2SEDevice device = new J2SEDevice();
            device.init(context, "org/microemu/device/default/device.xml");
            emulator.setDevice(device);
            MIDletBridge.setThreadMIDletContext(new MIDletContext());
        }
        // A new manager for each test means a store saved by one test, such as Game's "town"
        // store, is not seen by the next.
        emulator.setRecordStoreManager(new MemoryRecordStoreManager());
        MIDletBridge.getRecordStoreManager().init(emulator);
        MIDletClassLoaderConfig config = new MIDletClassLoaderConfig();
        config.setDelegationType("delegating");
        config.addAppClassPath(new File("target/classes").getAbsolutePath());
        config.addAppClassPath(new File("target/test-classes").getAbsolutePath());
        MIDletClassLoader loader = new MIDletClassLoader(EmulatorRunner.class.getClassLoader()) {
            public boolean classLoadByParent(String className) {
                // Names with a dot lie in packages, which covers the JDK, JUnit and MicroEmulator,
                // so those classes are shared with the parent. The game and tests are in the
                // default package, so this loader defines them anew each time and their static
                // fields start over.
                return className.indexOf('.') >= 0 || super.classLoadByParent(className);
            }
        };
        loader.configure(config, true);
        // Set before the class is loaded so that the context's resource lookup reads this run's
        // classes, including files a test has just written into target/test-classes.
        MIDletResourceLoader.classLoader = loader;
        return loader.loadClass(name);
    }

    /**
     * Exists only to reach the protected methodBlock of a runner built on the reloaded class.
     */
    private static class Single extends BlockJUnit4ClassRunner {
        Single(Class<?> test) throws InitializationError {
            super(test);
        }

        Statement block(FrameworkMethod method) {
            return methodBlock(method);
        }
    }
}
