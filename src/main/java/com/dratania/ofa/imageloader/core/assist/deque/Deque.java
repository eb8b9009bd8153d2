package com.dratania.ofa.imageloader.core.assist.deque;

import java.util.Queue;

/**
 * Simplified version for {@linkplain java.util.Deque Deque}
 */
public interface Deque extends Queue {

}
