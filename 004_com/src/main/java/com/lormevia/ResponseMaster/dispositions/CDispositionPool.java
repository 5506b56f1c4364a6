package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.util.LinkedList;
import java.util.Queue;

/**
 * This pools another disposition class for use by multiple threads
 * @see com.lormevia.ResponseMaster.CMessage
 * @see com.lormevia.ResponseMaster.dispositions.IDisposition
 */
public class CDispositionPool implements IResettableDisposition
{
	/**
	 * The dispositions in the pool
	 */
	private Queue<IPoolableDisposition> dispositions;

	@Override
	public void ReadFromFile(String sFileName) throws ResponseMasterException
	{

	}

	/**
	 * Create a pool of a disposition. The first disposition passed in will be
	 * used, they will all be the same class. Each of the instances will have
	 * Dispose() called on them in a round-robin order.
	 * @param oDisposition the disposition whose instances will go into the pool
	 * @param sParamsFileName the config file to pass to disposition when creating each pooled instance
	 */
	public void Initialize(int nInstanceCount, IPoolableDisposition oDisposition, String sParamsFileName) throws ResponseMasterException
	{
		dispositions = new LinkedList<IPoolableDisposition>();
		dispositions.add(oDisposition);

		for (int x = 1; x < nInstanceCount; x++)
		{
			IPoolableDisposition oDisp = null;
			try
			{
				// weird java syntax, but java runtime has no problems with
				// this:
				oDisp = oDisposition.getClass().newInstance();
			}
			catch (IllegalAccessException e)
			{
				throw new ResponseMasterException("Couldn't create another instance of disposition", e);
			}
			catch (InstantiationException e)
			{
				throw new ResponseMasterException("Couldn't create another instance of disposition", e);
			}

			oDisp.ReadFromFile(sParamsFileName);
			dispositions.add(oDisp);
		}
	}

	/**
	 * Tells the disposition to release all resources.
	 */
	@Override
	public void Close()
	{
		synchronized (dispositions)
		{
			for (IPoolableDisposition iDispostion : dispositions)
			{
				iDispostion.Close();
			}
		}
	}

	/**
	 * Hands the message to the next disposition in the pool
	 */
	@Override
	public void Dispose(CMessage message) throws ResponseMasterException
	{
		IPoolableDisposition oDisp = null;
		synchronized (dispositions)
		{
			oDisp = dispositions.remove();
			dispositions.add(oDisp);
		}

		oDisp.Dispose(message);
	}

	@Override
	public void Reset()
	{
		synchronized (dispositions)
		{
			for (IPoolableDisposition iDisposition : dispositions)
			{
				if (iDisposition instanceof IResettableDisposition)
				{
					((IResettableDisposition) iDisposition).Reset();
				}
			}
		}
	}
}
