/*
 * Holds the red-dot badge data for order lists in one shared instance: a count, an order-present
 * status and nested per-trip red-point flags.
 */
package com.quadarex.driver.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderCountEntity implements Serializable
{
 	private static OrderCountEntity mOrderCountEntity;

	/**
	 * count 红点显示  数字  当是包车时表示未看的包车行程数量，当是其他的为列表红点
	 * status 红点显示 是否有订单
	 * orderStatus 行程红点数量
	 */
	private int count;  //红点显示  数字
	private int status; //红点显示 是否有订单
 	/**
 	 * Gson fills this field from the JSON key orderStatus.
 	 */
 	@SerializedName("orderStatus")
	private OrderRedPoint orderRedPoint;

 	public static OrderCountEntity  getInstance (){
		// The class lock keeps two threads from creating separate instances on first use.
		synchronized (OrderCountEntity.class){
			if (mOrderCountEntity == null){
				mOrderCountEntity = new OrderCountEntity();
			}
		}
		return mOrderCountEntity;
	}

	/**
	 * Although this is an instance method, it replaces the static shared instance, so any instance
	 * can swap it. getInstance then returns the new one, or creates a fresh one if null was
	 * passed.
	 */
	public void setOrderCountEntity(OrderCountEntity orderCountEntity){
 		OrderCountEntity.mOrderCountEntity = orderCountEntity;
	}

	public int getCount( ) {
		return count ;
	}

	public void  setCount(int count ) {
		this.count  = count  ;
	}
	public int getStatus( ) {
		return status ;
	}

	public void  setStatus(int status ) {
		this.status  = status  ;
	}

	public OrderRedPoint getOrderRedPoint() {
		return orderRedPoint;
	}

	public void setOrderRedPoint(OrderRedPoint orderRedPoint) {
		this.orderRedPoint = orderRedPoint;
	}

	public static class OrderRedPoint implements Serializable {

		/**
		 * 执行的大巴行程
		 */
		private int executeOrder;  //0.4-1程   1.6-4程
		/**
		 * 签到、结束的行程--当前行程部分
		 */
		private int currentOrder;  //0 没有 其他状态表示有

		public int getExecuteOrder() {
			return executeOrder;
		}

		public void setExecuteOrder(int executeOrder) {
			this.executeOrder = executeOrder;
		}

		public int getCurrentOrder() {
			return currentOrder;
		}

		public void setCurrentOrder(int currentOrder) {
			this.currentOrder = currentOrder;
		}
	}
}
