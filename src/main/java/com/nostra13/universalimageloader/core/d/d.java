package com.nostra13.universalimageloader.core.d;

/**
 * 空实现
 */
public final class d implements a {
}
