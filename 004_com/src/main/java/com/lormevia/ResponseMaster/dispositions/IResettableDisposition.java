package com.lormevia.ResponseMaster.dispositions;

/**
	Interface for dispositions that can be reset
*/
public interface IResettableDisposition extends IDisposition
{
	void Reset();
}
