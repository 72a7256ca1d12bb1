package com.huawei.fairy.history.impl;

/**
 * The history screen, as its presenter sees it.
 */
public interface IHistoryView {
}
