// Stands in for the Universal Image Loader interface that the first commit's core.d.d implements;
// its callers use no member of it.
package com.nostra13.universalimageloader.core.d;

public interface a {
}
