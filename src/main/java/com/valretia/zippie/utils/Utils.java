package com.valretia.zippie.utils;

public class Utils {
}
