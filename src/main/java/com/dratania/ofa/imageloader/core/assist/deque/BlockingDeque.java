package com.dratania.ofa.imageloader.core.assist.deque;

import java.util.concurrent.BlockingQueue;

/**
 * Simplified version for {@linkplain java.util.concurrent.BlockingDeque
 * BlockingDeque}
 */
public interface BlockingDeque extends Deque, BlockingQueue {

}
