/*
 * Generic filter: filter walks the collection once in its iteration order and copies each element
 * whose predicate returns true into a new list, leaving the input unchanged.
 */
package com.telvefen.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps the elements of a collection that a predicate accepts. The result is an ArrayList, which
 * FilteringHelper casts it to.
 */
public class FilteringPredicate {

	public interface IPredicate<T> {
		boolean apply(T type);
	}

	public static <T> Collection<T> filter(Collection<T> target, IPredicate<T> predicate) {
		Collection<T> result = new ArrayList<T>();
		for (T element : target) {
			if (predicate.apply(element)) {
				result.add(element);
			}
		}
		return result;
	}
}
