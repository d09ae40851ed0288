/*
 * Carries one flag to EventBus subscribers; it stays false until setOrderDetail(true) is called.
 */
package com.beltalin.kppw.bean;

/**
 * Posted on EventBus; orderDetail true asks the order detail screen to refresh.
 */
public class TestEvent {

	private boolean orderDetail;

	public boolean isOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(boolean orderDetail) {
		this.orderDetail = orderDetail;
	}
}
