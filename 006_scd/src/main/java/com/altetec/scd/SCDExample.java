package com.altetec.scd;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.xerces.impl.xs.XMLSchemaLoader;

/**
 * Example: prints the schema component designators of each XSD file given.
 * Usage: SCDExample file.xsd... [--xsd] [--annotations]
 */
public class SCDExample {

	public static void main(String[] args){
		List<String> flags = Arrays.asList(args);
		SCD scd = new SCD(flags.contains("--xsd"), flags.contains("--annotations"));
		for(String arg : args){
			if(!arg.startsWith("--")){
				scd.generate(new XMLSchemaLoader().loadURI(new File(arg).toURI().toString()));
			}
		}
	}
}
