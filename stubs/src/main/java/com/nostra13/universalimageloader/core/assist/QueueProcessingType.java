// Stands in for Universal Image Loader's QueueProcessingType: the order in which queued loads run.
package com.nostra13.universalimageloader.core.assist;

public enum QueueProcessingType {
    FIFO, LIFO
}
