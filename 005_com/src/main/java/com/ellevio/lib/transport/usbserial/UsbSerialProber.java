/*
 * Turns attached USB devices into UsbSerialDriver instances. probeDevice picks a driver class for
 * one device, CdcAcmSerialDriver for communications-class devices or else the ProbeTable entry for
 * its vendor and product IDs, and builds it through that class's public UsbDevice constructor.
 * findAllDrivers runs probeDevice over every device the UsbManager lists and collects the results.
 */
package com.ellevio.lib.transport.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.ellevio.lib.util.diagnotics.ATLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber
{
    // Class Member Variable Declarations
    //
    private static String                         TAG;


    // Instance Member Variable Declarations
    //
    private final ProbeTable                      probeTable;


    /**
     * TAG is static but only assigned here, so it stays null until the first prober is built, and
     * each construction writes it again with the same value.
     */
    public UsbSerialProber(ProbeTable probeTable)
    {
        TAG = UsbSerialProber.class.getName();
        this.probeTable = probeTable;
    }

    public static UsbSerialProber getDefaultProber() throws Exception
    {
        return new UsbSerialProber(getDefaultProbeTable());
    }

    /**
     * The default table holds only the IDs CdcAcmSerialDriver reports from its
     * getSupportedDevices; if that method is missing or not public, this throws.
     */
    public static ProbeTable getDefaultProbeTable() throws Exception
    {
        ProbeTable probeTable = new ProbeTable();

        probeTable.addDriver(CdcAcmSerialDriver.class);

        return probeTable;
    }

    /**
     * Throws IllegalArgumentException on a null manager; an empty device list gives an empty
     * result.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) throws Exception
    {
        List<UsbSerialDriver> result = new ArrayList<UsbSerialDriver>();

        if (usbManager != null)
        {
            for (final UsbDevice usbDevice : usbManager.getDeviceList().values())
            {
                // A failure on one device is logged and skipped so the scan goes on; because
                // probeDevice throws rather than returning null when no class matches, unsupported
                // devices end up here.
                try
                {
                    UsbSerialDriver driver = probeDevice(usbDevice);

                    if (driver != null)
                    {
                        result.add(driver);
                    }
                }
                catch (Exception ex)
                {
                    ATLog.e(TAG, ex, "ERROR. %s() - Occur Exception", ATLog.getMethodName());
                }
            }

            ATLog.debug(TAG, 7, "()");

            return result;
        }

        ATLog.e(TAG, "ERROR. %s() - parameter is null !!!");

        throw new IllegalArgumentException("parameter is null !!!");
    }

    public UsbSerialDriver probeDevice(UsbDevice usbDevice) throws Exception
    {
        UsbSerialDriver driver = null;

        if (usbDevice != null)
        {
            int vendorId = usbDevice.getVendorId();
            int productId = usbDevice.getProductId();
            int deviceClass = usbDevice.getDeviceClass();
            // Devices of the CDC communications class always use the CDC ACM driver
            boolean hasAllInterfaces = (deviceClass == UsbConstants.USB_CLASS_COMM);
            Class<? extends UsbSerialDriver> driverClass = null;

            // A communications-class device skips the table even if its vendor and product pair is
            // registered to another driver.
            if (hasAllInterfaces)
            {
                driverClass = CdcAcmSerialDriver.class;
            }
            else
            {
                driverClass = probeTable.findDriver(vendorId, productId);
            }

            if (driverClass != null)
            {
                try
                {
                    // The driver class needs a public constructor taking a UsbDevice; reflective
                    // failures, including an exception thrown inside that constructor, are logged
                    // and rethrown wrapped.
                    Constructor<? extends UsbSerialDriver> ctor = driverClass.getConstructor(UsbDevice.class);
                    driver = ctor.newInstance(usbDevice);
                }
                catch (InvocationTargetException e)
                {
                    ATLog.e(TAG, e, "ERROR. %s() - Invocation Target Exception", ATLog.getMethodName());
                    throw new RuntimeException(e);
                }
                catch (IllegalAccessException e)
                {
                    ATLog.e(TAG, e, "ERROR. %s() - Illegal Access Exception", ATLog.getMethodName());
                    throw new RuntimeException(e);
                }
                catch (InstantiationException e)
                {
                    ATLog.e(TAG, e, "ERROR. %s() - Instantiation Exception", ATLog.getMethodName());
                    throw new RuntimeException(e);
                }
                catch (NoSuchMethodException e)
                {
                    ATLog.e(TAG, e, "ERROR. %s() - No Such Method Exception", ATLog.getMethodName());
                    throw new RuntimeException(e);
                }
            }
            else
            {
                // No matching class is reported as a RuntimeException wrapping a
                // NullPointerException, like the null-device case below, so this method either
                // returns a driver or throws.
                ATLog.e(TAG, "ERROR. %s() - class is null !!!", ATLog.getMethodName());
                throw new RuntimeException(new NullPointerException());
            }

            ATLog.debug(TAG, 7, "()");

            return driver;
        }

        ATLog.e(TAG, "%s() - parameter is null !!!", ATLog.getMethodName());
        throw new RuntimeException(new NullPointerException());
    }
}
