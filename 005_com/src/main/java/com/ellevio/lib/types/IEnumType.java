package com.ellevio.lib.types;

public interface IEnumType
{
    int getCode();
}
