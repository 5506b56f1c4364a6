package com.borland.integration.tools.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.borland.integration.tools.launcher.MainFrame;
import com.borland.integration.tools.launcher.dtd.Action;
import com.borland.integration.tools.launcher.dtd.Button;
import com.borland.integration.tools.launcher.dtd.LauncherConfig;
import com.borland.integration.tools.launcher.dtd.Sku;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The launcher's configuration, read from the shipped launcher_linux.xml as MainFrame reads it. */
public class LauncherConfigTest {

    private static LauncherConfig shipped() {
        return LauncherConfig.unmarshal(MainFrame.class.getResourceAsStream("launcher_linux.xml"));
    }

    private static String written(LauncherConfig config) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        config.marshal(out);
        return out.toString("UTF-8");
    }

    @Test
    public void readsWritesAndRereadsTheConfiguration() throws Exception {
        LauncherConfig config = shipped();
        Sku sku = config.getSku(0);
        assertEquals("ENT", sku.getName());
        assertEquals("main.jpg", sku.getMainImage());
        assertNull(sku.getIconImage());
        assertEquals("Sample Product Setup", sku.getTitleText());
        assertEquals("Install", sku.getInstallDialog().getInstallButtonText());

        Button multi = sku.getButton(0);
        assertEquals("Install Sample Product", multi.getButtonTextText());
        assertEquals("green", multi.getColorText());
        assertEquals(3, multi.getButtonAction().length);
        assertEquals("adapter", multi.getButtonAction(2).getAction());
        assertNull(multi.getButtonAction(2).getTab());

        Action readme = LauncherXmlUtils.getActionByName(sku.getButton(1).getButtonAction(0).getAction(), config);
        assertEquals("DIALOG", readme.getCommand(0).getArg());
        assertEquals("Read the file README.txt on this disk for the release notes.", readme.getCommand(0).getText());
        Action tools = LauncherXmlUtils.getActionByName("tools", config);
        assertEquals("true", tools.getRebootRequired());
        assertEquals("disk2.id", tools.getDiskverifyfileText());
        assertEquals("com.borland.integration.tools.launcher.state.IsSunONEInstalled",
                LauncherXmlUtils.getActionByName("adapter", config).getCheckedClass().getClassname());

        String xml = written(config);
        LauncherConfig again = LauncherConfig.unmarshal(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(xml, written(again));
        assertEquals(config.getActionCount(), again.getActionCount());
        assertEquals("@$EXIT", LauncherXmlUtils.getActionByName("exit", again).getCommand(0).getArg());
    }

    @Test
    public void unreadableConfigurationGivesNull() {
        assertNull(LauncherConfig.unmarshal(MainFrame.class.getResourceAsStream("launcher_none.xml")));
        assertNull(LauncherConfig.unmarshal(new ByteArrayInputStream("<LauncherConfig><sku>".getBytes())));
    }

    @Test
    public void textsFallBackToTheEntryWithoutSku() {
        LauncherConfig config = shipped();
        Action samples = LauncherXmlUtils.getActionByName("samples", config);
        assertEquals("Samples and tutorials", LauncherXmlUtils.getActionText("ENT", samples));
        assertEquals("Samples", LauncherXmlUtils.getActionText("PRO", samples));
        // more text than description entries
        assertEquals("Sample projects, checked unless JBuilder is installed already.",
                LauncherXmlUtils.getDescriptionText("PRO", samples));
        Action tools = LauncherXmlUtils.getActionByName("tools", config);
        assertEquals("Insert disk 2 and click OK.", LauncherXmlUtils.getDiskChangeMessage("ENT", tools));
        assertNull(LauncherXmlUtils.getDiskChangeMessage("ENT", samples));
        assertNull(LauncherXmlUtils.getCDLabelText("ENT", tools));
        assertNull(LauncherXmlUtils.getActionByName("missing", config));
    }
}
