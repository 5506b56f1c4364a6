/*
 * Maps USB vendor/product ID pairs to the UsbSerialDriver class that handles them. Pairs are added
 * one at a time with addProduct, or in bulk with addDriver, which asks the driver class for its
 * IDs through reflection and feeds each pair to addProduct; findDriver reads the same map.
 */
package com.ellevio.lib.transport.usbserial;

import android.util.Pair;

import com.ellevio.lib.util.diagnotics.ATLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProbeTable
{
	// Class Property Declarations
	//
	private static String							TAG					= "b";


    // Instance Declarations
    //
    private final Map<Pair<Integer, Integer>,
                      Class<? extends UsbSerialDriver>>
                          drivers           = new LinkedHashMap<Pair<Integer, Integer>,
                                                                Class<? extends UsbSerialDriver>>();


    /**
     * Keys compare by value because Pair bases equality on its two boxed members, so re-adding the
     * same vendor and product replaces the driver class while the entry keeps its first position.
     * Returns this so calls can be chained.
     */
    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass)
    {
        drivers.put(Pair.create(vendorId, productId), driverClass);
        return this;
    }

    // Registers every vendor/product pair that the driver class reports
    // through its static getSupportedDevices() method.
    ProbeTable addDriver(Class<? extends UsbSerialDriver> driverClass) throws Exception
    {
        Method method = null;
        Map<Integer, int[]> products = null;

        try
        {
            // getMethod only sees public methods; a missing or inaccessible method is logged and
            // rethrown as a RuntimeException wrapping the cause.
            method = driverClass.getMethod("getSupportedDevices");
        } 
        catch (NoSuchMethodException e)
        {
            ATLog.e(TAG, "ERROR. %s() - No Such Method Exception", ATLog.getMethodName());
            throw new RuntimeException(e);
        } 
        catch (SecurityException e)
        {
            ATLog.e(TAG, "ERROR. %s() - Security Exception", ATLog.getMethodName());
            throw new RuntimeException(e);
        }

        try
        {
            // A null receiver calls the method statically, and the result is cast unchecked to a
            // map from vendor ID to product IDs.
            products = (Map<Integer, int[]>) method.invoke(null);
        } 
        catch (IllegalAccessException e)
        {
            ATLog.e(TAG, "ERROR. %s() - Illegal Access Exception", ATLog.getMethodName());
            throw new RuntimeException(e);
        } 
        catch (IllegalArgumentException e)
        {
            ATLog.e(TAG, "ERROR. %s() - Illegal Argument Exception", ATLog.getMethodName());
            throw new RuntimeException(e);
        } 
        catch (InvocationTargetException e)
        {
            ATLog.e(TAG, "ERROR. %s() - Invocation Target Exception", ATLog.getMethodName());
            throw new RuntimeException(e);
        }

        for (Map.Entry<Integer, int[]> entry : products.entrySet())
        {
            int vendorId = entry.getKey();

            // Each product becomes its own key, so vendor 5 with products {7, 9} registers (5, 7)
            // and (5, 9); an empty array registers nothing for that vendor.
            for (int productId : entry.getValue())
            {
                addProduct(vendorId, productId, driverClass);
            }
        }

        return this;
    }

    public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) throws NullPointerException
    {
        Class<? extends UsbSerialDriver> driverClass = null;
        Pair<Integer, Integer> key = Pair.create(vendorId, productId);

        // Returns null when the pair was never registered.
        driverClass = drivers.get(key);

        return driverClass;
    }
}
