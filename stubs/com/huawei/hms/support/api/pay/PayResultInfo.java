/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.hms.support.api.pay;

/**
 * The result of a paid order.
 */
public class PayResultInfo {
}
