package com.huawei.fairypunchclock.bean;

/**
 * EventBus event: a plan was added, so the add-plan red dot is hidden.
 */
public class HideAddPlanRedDotEvent {
}
