package com.netease.mobsec.grow;

// The loader's settings; the defaults are all that GrowDevice uses.
public class DefaultConfig {
}
