package com.borland.integration.tools.launcher.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "Is product X installed / checked" against the registry stand-in, which reads the file named
 * by com.jobjects.jst.registry. The JBuilder classes ask the registry on Windows only, so those
 * cases run with os.name set to Windows.
 */
public class StateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String osName = System.getProperty("os.name");
    private File registry;
    private File jbuilder;

    @Before
    public void setUp() throws Exception {
        registry = tmp.newFile("registry.reg");
        jbuilder = tmp.newFolder("jbuilder");
    }

    @After
    public void tearDown() {
        System.setProperty("os.name", osName);
        System.clearProperty("com.jobjects.jst.registry");
    }

    private void registryHolds(String text) throws Exception {
        Files.writeString(registry.toPath(), text);
        System.setProperty("com.jobjects.jst.registry", registry.getPath());
    }

    private void touch(String path) throws Exception {
        File f = new File(jbuilder, path);
        f.getParentFile().mkdirs();
        f.createNewFile();
    }

    private static boolean checked(String className, String sku) throws Exception {
        return StateUtil.getStateResult("com.borland.integration.tools.launcher.state." + className, "a1", null, sku);
    }

    @Test
    public void jbuilderUpgradeDependsOnSkuAndLicenceFiles() throws Exception {
        System.setProperty("os.name", "Windows XP");
        registryHolds("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\JBuilder\\11.0]\n\"PathName\"=\"" + jbuilder + "\"\n");
        assertFalse(checked("IsJBuilderInstalled", null));
        assertTrue(checked("IsJBuilderChecked", "ENTSTUDIO"));

        touch("lib/jbuilder.jar");
        assertTrue(checked("IsJBuilderInstalled", null));
        assertFalse(checked("IsJBuilderChecked", "ENTSTUDIO"));
        assertFalse(checked("IsJBuilderChecked", null));

        touch("defaults/me.slip");
        assertTrue(checked("IsJBuilderChecked", "ENTSTUDIO"));
        assertFalse(checked("IsJBuilderChecked", "MOBSTUDIO"));

        touch("defaults/trial.dat");
        assertTrue(checked("IsJBuilderChecked", "MOBSTUDIO"));
        assertFalse(checked("IsJBuilderChecked", "MOBSTUDIO_TRIAL"));
        assertFalse(checked("IsJBuilderChecked", "ENT"));
    }

    @Test
    public void cbuilderUpgradeDependsOnSkuAndSlipFiles() throws Exception {
        registryHolds("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Borland\\C++BuilderX\\1.5]\nPathName=" + jbuilder + "\n");
        assertTrue(checked("IsCbuilderX1_5Checked", "MOBILE"));
        touch("lib/cbuilder.jar");
        touch("defaults/cbmob.slip");
        assertTrue(new IsCbuilderX1_5Installed().getResult());
        assertFalse(checked("IsCbuilderX1_5Checked", "MOBILE"));
        touch("defaults/trial.dat");
        assertTrue(checked("IsCbuilderX1_5Checked", "MOBILE"));
    }

    @Test
    public void withoutRegistryFileTheRegistryChecksFail() throws Exception {
        assertTrue(checked("IsJBuilderChecked", "ENT")); // asks no registry outside Windows
        try {
            checked("IsCbuilderX1_5Checked", "ENT");
            fail("no registry");
        } catch (Exception e) {
            assertEquals("No registry support", e.getMessage());
        }
        try {
            checked("IsNoSuchProduct", "ENT");
            fail("unknown state class");
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Cannot load class"));
        }
    }

    @Test
    public void adminOutsideWindowsIsRoot() throws Exception {
        assertEquals("root".equals(System.getProperty("user.name")),
                StateUtil.getStateResult("com.borland.integration.tools.launcher.state.IsAdminUser"));
    }
}
