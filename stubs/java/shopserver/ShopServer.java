/**************************************************************
*
* @filename：ShopServer.java
* @description: 小菜商城服务端的替身（stand-in for the Xiaocai shop server, and for the bank's pay page）：
*               只监听 127.0.0.1，路径与应用调用的一致，状态保存在内存中；
*               商品目录与地区来自 classpath 的 shopserver/catalogue.json、shopserver/regions.json
*
**************************************************************/
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer implements HttpHandler {

	private static final Gson GSON = new Gson();
	private static final BigDecimal FREE_SEND_FROM = new BigDecimal(500), SEND_FEE = new BigDecimal(50);

	private final HttpServer server;
	private final String baseUrl;
	private final byte[] png;
	private final List<Big> bigTypes;
	private final JsonArray cities;
	private final Map<Integer, Goods> goods = new HashMap<>();
	private final Map<String, Member> members = new LinkedHashMap<>(); // 按 loginName（手机号）
	private final Map<String, String> smsCodes = new HashMap<>(); // 手机号 → 最近一次发出的验证码
	private final Map<String, Address> addresses = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>(); // 按提交先后
	private final SecureRandom random = new SecureRandom();
	private int seq;

	static class Data {
		List<Big> bigTypes;
		JsonArray cities;
	}

	static class Big {
		String b_code, b_name, b_desc, b_pic;
		List<Small> smallTypes;
	}

	static class Small {
		String s_code, s_name;
		List<Goods> goods;
		transient Big big;
	}

	static class Goods {
		int goods_id;
		String name, desc, unit;
		BigDecimal price;
		List<String> pics;
		transient Small small;
	}

	static class Member {
		String memberId, loginName, memberName = "", passWord;
	}

	static class Address {
		int id;
		String contactMan, phoneNum, cityCode, cityName, areaCode, areaName, streetCode, streetName, detail, defaultFlag;
		transient String memberId;
	}

	static class Line {
		String detailId;
		int goods_id;
		String name, num, showPrice, s_name, b_name, g_pic1;
	}

	static class Order {
		String orderId, memberId, formId, status, amounts, sendTime, num, orderTime, contactMan, phoneNum, address, cancelReason, postedFee;
		List<Line> lines = new ArrayList<>();
		BackRecord back;
	}

	/** 用户的退货申请 */
	public static class BackRecord {
		public final String reason, backamounts;
		public final List<Map<String, String>> detail;

		BackRecord(String reason, String backamounts, List<Map<String, String>> detail) {
			this.reason = reason;
			this.backamounts = backamounts;
			this.detail = detail;
		}
	}

	/** 业务错误：应答 code 0，msg 为其信息，没有 body */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	private ShopServer(int port) throws IOException {
		bigTypes = load("catalogue.json").bigTypes;
		cities = load("regions.json").cities;
		for (Big b : bigTypes) {
			for (Small s : b.smallTypes) {
				s.big = b;
				for (Goods g : s.goods) {
					g.small = s;
					goods.put(g.goods_id, g);
				}
			}
		}
		ByteArrayOutputStream pic = new ByteArrayOutputStream();
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0x64B5F6));
		g.fillRect(0, 0, 64, 64);
		ImageIO.write(image, "png", pic);
		png = pic.toByteArray();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/xiaocai/", this);
		server.start();
	}

	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getBaseUrl());
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/************ 只供测试调用（没有对应的 HTTP 路径）：支付与配送由银行和商家推进 ************/

	public synchronized void setOrderStatus(String orderId, String status) {
		order(orderId).status = status;
	}

	public synchronized String getOrderStatus(String orderId) {
		return order(orderId).status;
	}

	/** 提交订单时应用发来的 amounts（应用填的是配送费；金额由服务端自己算） */
	public synchronized String getPostedFee(String orderId) {
		return order(orderId).postedFee;
	}

	public synchronized String getCancelReason(String orderId) {
		return order(orderId).cancelReason;
	}

	public synchronized BackRecord getOrderReturn(String orderId) {
		return order(orderId).back;
	}

	/** 发到该手机号的短信里、尚未用掉的验证码（验证码登录成功后即失效） */
	public synchronized String getLastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/************ HTTP ************/

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/xiaocai/".length());
		Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8));
		byte[] out;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("pic/")) {
			out = png;
			type = "image/png";
		} else if (path.equals("pay/PayAction/testPay.json")) {
			synchronized (this) {
				out = payPage(form.get("orderId")).getBytes(UTF_8);
			}
			type = "text/html; charset=utf-8";
		} else {
			Object reply;
			synchronized (this) {
				try {
					reply = answer(path, form);
				} catch (Fail e) {
					reply = reply(0, e.getMessage(), null);
				}
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			out = GSON.toJson(reply).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object answer(String path, Map<String, String> f) {
		switch (path) {
			case "member/MemberAction/smsRegCode.json": {
				String code = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(p(f, "phoneNum"), code);
				return reply(1, "验证码已发送", null); // 验证码只发到手机（getLastSmsCode），不交给应用
			}
			case "member/MemberAction/fastLogin.json": {
				String phone = p(f, "loginName"), code = smsCodes.get(phone);
				if (code == null || !code.equals(f.get("checkCode"))) {
					throw new Fail("验证码错误");
				}
				smsCodes.remove(phone);
				Member m = members.get(phone);
				if (m == null) {
					m = new Member();
					m.memberId = String.valueOf(++seq);
					m.loginName = phone;
					members.put(phone, m);
				}
				return loginReply(m);
			}
			case "member/MemberAction/login.json": {
				Member m = members.get(p(f, "loginName"));
				if (m == null || !p(f, "passWord").equals(m.passWord)) {
					throw new Fail("用户名或密码错误");
				}
				return loginReply(m);
			}
			case "member/MemberAction/logout.json":
				return reply(1, "已退出登录", null);
			case "member/MemberAction/updatePassword.json":
				member(p(f, "memberId")).passWord = p(f, "passWord");
				return reply(1, "密码修改成功", null);
			case "member/MemberAction/updateMemberName.json":
				member(p(f, "memberId")).memberName = p(f, "memberName");
				return reply(1, "昵称修改成功", null);
			case "member/MemberAction/getAddressList.json":
				return reply(1, "成功", addressesOf(p(f, "memberId")));
			case "member/MemberAction/getDefaultAddress.json":
				for (Address a : addressesOf(p(f, "memberId"))) {
					if ("1".equals(a.defaultFlag)) {
						return reply(1, "成功", a);
					}
				}
				throw new Fail("没有默认地址");
			case "member/MemberAction/addOrUpdateAddress.json": {
				Member m = member(p(f, "memberId"));
				Address a;
				if (p(f, "id").isEmpty()) {
					a = new Address();
					a.id = ++seq;
					a.memberId = m.memberId;
					a.defaultFlag = addressesOf(m.memberId).isEmpty() ? "1" : "0"; // 第一个地址即默认地址
					addresses.put(String.valueOf(a.id), a);
				} else {
					a = address(p(f, "id"), m.memberId);
				}
				a.contactMan = p(f, "contactMan");
				a.phoneNum = p(f, "phoneNum");
				a.cityCode = p(f, "cityCode");
				a.cityName = p(f, "cityName");
				a.areaCode = p(f, "areaCode");
				a.areaName = p(f, "areaName");
				a.streetCode = p(f, "streetCode");
				a.streetName = p(f, "streetName");
				a.detail = p(f, "detail");
				return reply(1, "地址已保存", null);
			}
			case "member/MemberAction/setDefaultAddress.json": {
				Address chosen = address(p(f, "addressId"), p(f, "memberId"));
				for (Address a : addressesOf(chosen.memberId)) {
					a.defaultFlag = a == chosen ? "1" : "0";
				}
				return reply(1, "已设为默认地址", null);
			}
			case "member/MemberAction/deleteAddress.json":
				if (addresses.remove(p(f, "addressId")) == null) {
					throw new Fail("地址不存在");
				}
				return reply(1, "地址已删除", null);
			case "member/CommonAction/getCityList.json": {
				List<Object> list = new ArrayList<>();
				for (JsonElement c : cities) {
					list.add(map("cityCode", str(c, "cityCode"), "cityName", str(c, "cityName")));
				}
				return reply(1, "成功", list);
			}
			case "member/CommonAction/getAreaList.json": {
				List<Object> list = new ArrayList<>();
				for (JsonElement c : cities) {
					if (str(c, "cityCode").equals(p(f, "cityCode"))) {
						for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
							list.add(map("areaCode", str(a, "areaCode"), "areaName", str(a, "areaName")));
						}
					}
				}
				return reply(1, "成功", list);
			}
			case "member/CommonAction/getStreetList.json": {
				JsonArray list = new JsonArray();
				for (JsonElement c : cities) {
					for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
						if (str(a, "areaCode").equals(p(f, "areaCode"))) {
							list.addAll(a.getAsJsonObject().getAsJsonArray("streets"));
						}
					}
				}
				return reply(1, "成功", list);
			}
			case "goods/GoodsAction/getBigTypeList.json": {
				List<Object> list = new ArrayList<>();
				for (Big b : bigTypes) {
					list.add(map("b_code", b.b_code, "b_name", b.b_name, "b_desc", b.b_desc, "b_pic", pic(b.b_pic)));
				}
				return reply(1, "成功", list);
			}
			case "goods/GoodsAction/getSmallTypeList.json": {
				List<Object> list = new ArrayList<>();
				for (Big b : bigTypes) {
					if (b.b_code.equals(p(f, "b_code"))) {
						for (Small s : b.smallTypes) {
							list.add(map("s_code", s.s_code, "s_name", s.s_name));
						}
					}
				}
				return reply(1, "成功", list);
			}
			case "goods/GoodsAction/getGoodsList.json":
			case "goods/GoodsAction/queryGoodsList.json": {
				boolean bySmallType = path.endsWith("getGoodsList.json");
				List<Object> list = new ArrayList<>();
				for (Big b : bigTypes) {
					for (Small s : b.smallTypes) {
						for (Goods g : s.goods) {
							if (bySmallType ? s.s_code.equals(p(f, "s_code")) : g.name.contains(p(f, "value"))) {
								list.add(map("goods_id", g.goods_id, "name", g.name, "desc", g.desc, "price", money(g.price),
										"unit", g.unit, "g_pic1", pic(g.pics.get(0))));
							}
						}
					}
				}
				return reply(1, "成功", page(list, f));
			}
			case "goods/GoodsAction/getGoodsDetail.json": {
				Goods g = goods(p(f, "goods_id"));
				Map<String, Object> d = map("goods_id", g.goods_id, "name", g.name, "price", g.price, "unit", g.unit,
						"gDesc", g.desc, "s_name", g.small.s_name, "b_name", g.small.big.b_name);
				for (int i = 0; i < g.pics.size(); i++) {
					d.put("g_pic" + (i + 1), pic(g.pics.get(i)));
				}
				return reply(1, "成功", d);
			}
			case "order/OrderAction/submitOrderByUser.json":
				return reply(1, "订单已提交", map("orderId", submit(f).orderId));
			case "order/OrderAction/getOrderListByUser.json":
			case "order/OrderAction/getGoingOrderListByUser.json": {
				boolean going = path.endsWith("getGoingOrderListByUser.json");
				List<Object> list = new ArrayList<>();
				for (Order o : orders.values()) {
					if (o.memberId.equals(p(f, "memberId")) && (!going || "123456".contains(o.status))) {
						list.add(0, map("orderId", o.orderId, "status", o.status, "amounts", o.amounts, "sendTime", o.sendTime, "num", o.num));
					}
				}
				return reply(1, "成功", page(list, f));
			}
			case "order/OrderAction/getOrderDetail.json":
				return reply(1, "成功", order(p(f, "orderId")).lines);
			case "order/OrderAction/getOrderInfo.json": {
				Order o = order(p(f, "orderId"));
				return reply(1, "成功", map("orderTime", o.orderTime, "contactMan", o.contactMan, "phoneNum", o.phoneNum, "address", o.address));
			}
			case "order/OrderAction/confirmOrder.json":
				move(p(f, "orderId"), "23456", "7", "订单当前状态不能确认收货");
				return reply(1, "已确认收货", null);
			case "order/OrderAction/cancelOrderByUser.json":
				move(p(f, "orderId"), "12", "0", "订单当前状态不能取消").cancelReason = f.get("reason");
				return reply(1, "订单已取消", null);
			case "order/OrderAction/backOrderApplyByUser.json": {
				List<Map<String, String>> detail = GSON.fromJson(p(f, "detail"), new TypeToken<List<Map<String, String>>>() {}.getType());
				move(p(f, "orderId"), "35", "8", "订单当前状态不能退货").back = new BackRecord(f.get("reason"), f.get("backamounts"), detail);
				return reply(1, "退货申请已提交", null);
			}
			default:
				return null;
		}
	}

	/** 按提交的明细与商品目录生成订单：金额 = 商品金额，不满 500 另加 50 配送费；同一 formId 重复提交返回原订单 */
	private Order submit(Map<String, String> f) {
		Member m = member(p(f, "userId"));
		for (Order o : orders.values()) {
			if (o.memberId.equals(m.memberId) && o.formId.equals(p(f, "formId"))) {
				return o;
			}
		}
		Address a = address(p(f, "address_id"), m.memberId);
		JsonArray detail = JsonParser.parseString(p(f, "detail")).getAsJsonArray();
		Order o = new Order();
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (JsonElement e : detail) {
			Goods g = goods(str(e, "goods_id"));
			int num = Integer.parseInt(str(e, "num"));
			Line l = new Line();
			l.detailId = String.valueOf(++seq);
			l.goods_id = g.goods_id;
			l.name = g.name;
			l.num = String.valueOf(num);
			l.showPrice = money(g.price);
			l.s_name = g.small.s_name;
			l.b_name = g.small.big.b_name;
			l.g_pic1 = pic(g.pics.get(0));
			o.lines.add(l);
			total = total.add(g.price.multiply(BigDecimal.valueOf(num)));
			count += num;
		}
		Date now = new Date();
		o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", ++seq);
		o.memberId = m.memberId;
		o.formId = p(f, "formId");
		o.postedFee = p(f, "amounts");
		o.status = "1";
		o.amounts = money(total.compareTo(FREE_SEND_FROM) < 0 ? total.add(SEND_FEE) : total);
		o.sendTime = p(f, "time");
		o.num = String.valueOf(count);
		o.orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		o.contactMan = a.contactMan;
		o.phoneNum = a.phoneNum;
		o.address = "浙江省" + a.cityName + a.areaName + a.streetName + a.detail;
		orders.put(o.orderId, o);
		return o;
	}

	/** 银行支付页的替身（应用只为未支付的订单打开它）：不连接银行，订单保持未支付 */
	private String payPage(String orderId) {
		Order o = order(orderId);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>在线支付</title></head><body><p>订单 " + o.orderId
				+ " 尚未支付，应付金额 ￥" + o.amounts + "。此页面不连接银行，无法完成支付。</p></body></html>";
	}

	private Map<String, Object> loginReply(Member m) {
		return reply(1, "登录成功", map("token", new BigInteger(128, random).toString(16), "memberId", m.memberId,
				"loginName", m.loginName, "memberName", m.memberName, "addressNum", String.valueOf(addressesOf(m.memberId).size())));
	}

	private Order move(String orderId, String from, String to, String refusal) {
		Order o = order(orderId);
		if (!from.contains(o.status)) {
			throw new Fail(refusal);
		}
		o.status = to;
		return o;
	}

	private Member member(String memberId) {
		for (Member m : members.values()) {
			if (m.memberId.equals(memberId)) {
				return m;
			}
		}
		throw new Fail("用户不存在");
	}

	private List<Address> addressesOf(String memberId) {
		List<Address> list = new ArrayList<>();
		for (Address a : addresses.values()) {
			if (a.memberId.equals(memberId)) {
				list.add(a);
			}
		}
		return list;
	}

	private Address address(String id, String memberId) {
		Address a = addresses.get(id);
		if (a == null || !a.memberId.equals(memberId)) {
			throw new Fail("地址不存在");
		}
		return a;
	}

	private Goods goods(String id) {
		Goods g = goods.get(Integer.valueOf(id));
		if (g == null) {
			throw new Fail("商品不存在");
		}
		return g;
	}

	private Order order(String orderId) {
		Order o = orders.get(orderId);
		if (o == null) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private String pic(String name) {
		return baseUrl + "/xiaocai/pic/" + name + ".png";
	}

	/** 第 [start, start + pageCount) 项 */
	private static <T> List<T> page(List<T> list, Map<String, String> f) {
		int start = Math.min(Integer.parseInt(p(f, "start")), list.size());
		return new ArrayList<>(list.subList(start, Math.min(start + Integer.parseInt(p(f, "pageCount")), list.size())));
	}

	private static Map<String, Object> reply(int code, String msg, Object body) {
		return map("code", code, "msg", msg, "body", body);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static String money(BigDecimal value) {
		return value.stripTrailingZeros().toPlainString();
	}

	private static String str(JsonElement object, String key) {
		return ((JsonObject) object).get(key).getAsString();
	}

	private static String p(Map<String, String> form, String key) {
		return form.getOrDefault(key, "");
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return form;
	}

	private static Data load(String name) throws IOException {
		try (Reader r = new InputStreamReader(ShopServer.class.getResourceAsStream("/shopserver/" + name), UTF_8)) {
			return GSON.fromJson(r, Data.class);
		}
	}
}
