package com.netease.newsreader.common.album;

/**
 * Single-method test on one item, usable as a lambda target.
 */
public interface Predicate2<T> {
  /**
   * Does the predicate evaluate to {@code true}?
   *
   * @return true if predicate is satisfied
   */
  boolean test(T item);
}
