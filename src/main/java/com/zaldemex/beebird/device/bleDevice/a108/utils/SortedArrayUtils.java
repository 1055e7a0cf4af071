/*
 * Partitions an Integer array around a value and uses that partition inside a binary-search-style
 * loop in findFixedPoint. findFixedPoint passes mid, an index, as the partition value and narrows
 * [start, end] by comparing the returned index with mid.
 */
package com.zaldemex.beebird.device.bleDevice.a108.utils;

public class SortedArrayUtils {
    /**
     * 有序划分
     *
     * @param nums   有序表
     * @param length 总长
     * @param low    低位索引
     * @param high   高位索引
     * @param p      划分基准位
     * @return 基准索引位
     */
    private static int partition(Integer[] nums, int length, int low, int high, int p) {
        if (length <= 0 || low < 0 || high >= length) {
            return -1;
        }
        // small marks the end of the "≤ p" prefix; e.g. [3,1,2] with low 0, high 2, p 1 swaps 1 to
        // the front, giving [1,3,2], and returns 0, while no match returns low - 1.
        int small = low - 1;

        for (int i = low; i <= high; ++i) {
            if (nums[i] <= p) {
                ++small;
                if (small != i) {
                    swap(nums, i, small);
                }
            }
        }
        return small;
    }

    private static void swap(Integer[] nums, int a, int b) {
        int temp = nums[a];
        nums[a] = nums[b];
        nums[b] = temp;
    }

    public static int findFixedPoint(Integer[] a, int start, int end) {
        while (start < end) {
            int mid = (start + end) / 2;
            int s = partition(a, a.length, start, end, mid);
            if (s == mid)
                start = s + 1;
            else
                end = s;
        }
        if (start == a[start]) {
            return start + 1;
        }
        if (a[start] > start) {
            return start;
        }
        return -1;
    }
}
