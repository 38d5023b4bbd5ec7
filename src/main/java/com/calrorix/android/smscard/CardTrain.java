/*
 * Models a train-ticket card as a CardBase whose fields are looked up by Chinese labels. Each
 * getter passes one label, or an array of alternative labels, to the inherited find and returns
 * the DataEntry it yields. toString adds three of those fields to the base description.
 */
package com.calrorix.android.smscard;

/**
 * 火车票卡片类
 */
public class CardTrain extends CardBase{
	
	public static final String KEY_DATE = "日期";
	public static final String KEY_TIME = "时间";
	public static final String KEY_PASSENGER = "乘车人";
	public static final String KEY_SEAT = "座次";
	public static final String KEY_TICKET_NUMBER = "自取票号";
	public static final String KEY_SERVICE_NUMBER = "客服电话";
	
	public static final String KEY_TYPE = "类型";
	public static final String KEY_CUSTOMER = "客户";
	public static final String KEY_TICKET_INFO = "车票信息";
	public static final String KEY_OPERATION = "操作";
	public static final String KEY_REMIND = "提醒";
	
	public static final String KEY_BUY_TICKETS = "购票人";
	public static final String KEY_PASSENGER_1 = "乘客";
	public static final String KEY_TIPS = "提示";
	public static final String KEY_TICKET_1 = "取票号";
	public static final String KEY_CLIENT = "客户端";
	
	public static final String KEY_DEPARTURE_TIME = "发车时间";
	public static final String KEY_TRAIN_NUMBER_1 = "火车车次";
	public static final String KEY_CAR = "车厢号";
	public static final String KEY_SEAT_NUMBER = "座位号";
	public static final String KEY_SLEEPER = "卧铺号";
	public static final String KEY_END_BUNK = "铺位";
	
	public static final String KEY_TRAIN_NUMBER = "车次";
	public static final String KEY_ORDER_NUMBER = "订单号";
	public static final String KEY_ARRIVE_TIME = "到达时间";
	public static final String KEY_START_PLACE = "出发地";
	public static final String KEY_END_PLACE = "到达地";
	public static final String KEY_COUNT = "票数";
	public static final String KEY_TOTAL = "总价";
	public static final String KEY_REFUND = "退款";
	public static final String KEY_DEDUCTIONS = "扣款";
	public static final String KEY_TICKET_OFFICE = "取票处";
	public static final String KEY_TICKET_CHECK = "检票口";
	public static final String KEY_DEPARTURE_DATE = "出发日期";
	/**
	 * Departure time can be found under either 发车时间 or 出发时间. The first element reuses
	 * KEY_DEPARTURE_TIME, so changing that constant changes this array too.
	 */
	public static final String[] KEY_DEPARTURE_TIME_ARRAY = {KEY_DEPARTURE_TIME,"出发时间"};
	/**
	 * Seat lookups pass four labels, and one of them is the car-number label 车厢号, not only seat
	 * labels.
	 */
	public static final String[] KEY_SEAT_NUMBER_ARRAY = {"座位","席位","座位号","车厢号"};
	/**
	 * The rider and buyer arrays each pair a constant with another spelling, e.g. 乘车人 and 乘客 for
	 * the rider.
	 */
	public static final String[] KEY_RIDER = {KEY_PASSENGER,KEY_PASSENGER_1};
	public static final String[] KEY_BUYER = {KEY_BUY_TICKETS, "订票人"};
	
	/**
	 * The voucher lookup pairs 取票凭证 with the shorter 取票号 label (KEY_TICKET_1).
	 */
	public static final String[] KEY_TICKET_VOUCHER = {"取票凭证", KEY_TICKET_1};

	// 列车类型/车次
	public final DataEntry getTrainNumber(){
		return find(KEY_TRAIN_NUMBER);
	}
	// 订单号
	public final DataEntry getOrderNumber(){
		return find(KEY_ORDER_NUMBER);
	}
	// 发车时间
	public final DataEntry getDepartureTime(){
		return find(KEY_DEPARTURE_TIME_ARRAY);
	}
	// 到达时间
	public final DataEntry getArriveTime(){
		return find(KEY_ARRIVE_TIME);
	}
	// 座位号
	public final DataEntry getSeatNumber(){
		return find(KEY_SEAT_NUMBER_ARRAY);
	}
	// 出发地
	public final DataEntry getStartPlace(){
		return find(KEY_START_PLACE);
	}
	// 下车地
	public  DataEntry getEndPlace(){
		return find(KEY_END_PLACE);
	}
	// 乘车人
	public  DataEntry getRider(){
		return find(KEY_RIDER);
	}
	// 车票数
	public  DataEntry getCount(){
		return find(KEY_COUNT);
	}
	// 购票人
	public  DataEntry getBuyer(){
		return find(KEY_BUYER);
	}
	// 总价
	public  DataEntry getTotal(){
		return find(KEY_TOTAL);
	}
	// 退款
	public  DataEntry getReFund(){
		return find(KEY_REFUND);
	}
	// 扣款
	public  DataEntry getDeductions(){
		return find(KEY_DEDUCTIONS);
	}
	
	// 取票凭证
	public  DataEntry getTicketVoucher(){
		return find(KEY_TICKET_VOUCHER);
	}
	
	// 取票处
	public  DataEntry getTicketOffice(){
		return find(KEY_TICKET_OFFICE);
	}
	
	// 检票口
	public  DataEntry getTicketCheck(){
		return find(KEY_TICKET_CHECK);
	}
	
	@Override
	public String toString() {
		// Each field's getter runs once for the null test and twice more for key and value, so
		// find is called up to three times per field. A field whose lookup gives null is left out.
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		// The output is the base text, then "CardTrain" and a newline, then "DataEntry:" and a
		// tab, then one "  |  key:value" segment per field that was found, then a final newline.
		sb.append("CardTrain").append("\n");
		sb.append("DataEntry:").append("\t");

		if(getTrainNumber() != null){
			sb.append("  |  ").append(getTrainNumber().getKey()).append(":").append(getTrainNumber().getValue());
		}
		if(getStartPlace() != null){
			sb.append("  |  ").append(getStartPlace().getKey()).append(":").append(getStartPlace().getValue());
		}
		if(getOrderNumber() != null){
			sb.append("  |  ").append(getOrderNumber().getKey()).append(":").append(getOrderNumber().getValue());
		}
		sb.append("\n");
		
		return sb.toString();
	}
}
