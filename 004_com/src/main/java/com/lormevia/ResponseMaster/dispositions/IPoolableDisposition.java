package com.lormevia.ResponseMaster.dispositions;

/**
	Interface that provides functionality for pooling disposition objects
*/
public interface IPoolableDisposition extends IDisposition
{
	/**
		Returns the pool size to use for this disposition.
	*/
	int getPoolSize();
}
