/*
 * Builds a maintenance quote for one vehicle from a remote maintenance service, and looks up shops
 * for it. buildMaintenance reads the vehicle fields from the MaintenanceSource base and posts them
 * to fetch recommended projects. It turns each item into a MainTenanceItem with a running total,
 * then sends the items back to collect distinct category ids, stored as the quote's serviceIds.
 * fetchStoreList accepts that same comma-separated string. Every request is a form post whose
 * single data field holds JSON with a Body that is itself a JSON string, retried up to three
 * times.
 */
package com.renrovo.carapp.maintenance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.MainTenanceItem;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.library.util.JsonUtils;
import com.renrovo.library.util.http.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceQuery extends MaintenanceSource {

	public MaintenanceQuery() {
	}

	public MaintenanceQuery(JSONObject param, int distance, long roadTime) {
		super(param, distance, roadTime);
	}

	/**
	 * Returns the Body.maintain array, or null when no attempt yields a JSON object or when Body
	 * or the array is missing.
	 */
	private JSONArray fetchMaintainProjects(String autoModelSubId,
			String onRoadTime, String year, String nowMileage) {
		// The Body is an escaped JSON string inside the outer JSON. The year is inserted unquoted,
		// so it must be numeric text for that inner JSON to parse; the other three values are
		// quoted.
		String info = "{ \"Header\": { \"SourceType\": 1, \"UserPermit\": \"\", \"UserTicket\": \"\", \"SignCode\": \"\", \"AllowOriginUrl\": \"http://mm.yangche51.com\", \"ExpandInfo\": \"\", \"AutoInfo\": \"\" }, \"Body\": \"{\\\"contextData\\\":\\\"\\\",\\\"autoModelSubId\\\":\\\"%s\\\",\\\"tempMaintainInfo\\\":\\\"\\\",\\\"resultType\\\":1,\\\"onRoadTime\\\":\\\"%s\\\",\\\"projectInfo\\\":[],\\\"year\\\":%s,\\\"nowMileage\\\":\\\"%s\\\",\\\"autoParams\\\":[]}\" }";
		String data = String.format(info, autoModelSubId, onRoadTime, year,
				nowMileage);

		Map<String, String> params = new HashMap<String, String>();
		params.put("data", data);

		String url = "http://mm.yangche51.com/auto/auto/MaintainProject";
		JSONArray maintains = null;

		// up to three attempts until a JSON object comes back
		for (int i = 3; i > 0; i--) {
			String response = HttpHelper.getInstance().post(url, params);
			Object obj = MaintenanceManager.parseJson(response);
			if (obj instanceof JSONObject) {
				JSONObject jObject = (JSONObject) obj;
				JSONObject jBody = jObject.getJSONObject("Body");
				if (jBody instanceof JSONObject) {
					maintains = jBody.getJSONArray("maintain");
				}

				// Stops after the first JSON object even if Body or maintain is absent, so only
				// unparseable responses cause another attempt.
				break;
			}
		}

		return maintains;
	}

	@Override
	public MainTenance buildMaintenance() {
		String autoModelSubId = "" + getAutoModelSubId();
		String year = getYear();
		String onRoadTime = formatRoadTime("yyyy-MM");
		String nowMileage = "" + getDistance();

		JSONArray maintains = fetchMaintainProjects(autoModelSubId,
				onRoadTime, year, nowMileage);

		MainTenance maintenance = null;

		if (maintains != null && maintains.size() > 0) {
			ArrayList<MainTenanceItem> mis = new ArrayList<MainTenanceItem>();
			double totalPrice = 0.0;

			JSONArray servers = new JSONArray();

			for (Object o : maintains) {
				JSONObject maintain = (JSONObject) o;
				JSONArray projects = maintain.getJSONArray("projects");
				if (projects == null || projects.size() <= 0) {
					continue;
				}

				for (Object o1 : projects) {
					JSONObject project = (JSONObject) o1;
					// Every item under a project carries that project's title.
					String title = project.getString("title");

					JSONArray items = project.getJSONArray("items");
					if (items == null || items.size() <= 0) {
						continue;
					}

					for (Object o2 : items) {
						JSONObject item = (JSONObject) o2;
						int count = item.getIntValue("itemNumber");
						// Float division by 100: an itemPrice of 12800 gives 128.0.
						float price = item.getFloatValue("itemPrice") / 100;
						String iconUrl = item.getString("itemImage");
						String introduction = item.getString("itemName");

						MainTenanceItem mi = new MainTenanceItem();
						mi.setTitle(title);
						mi.setIconUrl(iconUrl);
						mi.setIntroduction(introduction);
						mi.setPrice(price);

						// The total is weighted by itemNumber: two of an item at 128.0 add 256.0.
						totalPrice += count * price;
						mis.add(mi);

						// Each item is also recorded as {itemId, itemCount} for the checkout
						// request that resolves category ids.
						long itemId = item.getLongValue("itemId");
						JSONObject server = new JSONObject();
						server.put("itemId", itemId);
						server.put("itemCount", count);

						servers.add(server);
					}
				}
			}

			if (mis.size() > 0) {
				maintenance = new MainTenance();
				// The suffix counts list entries, not quantities: three items give X3 whatever
				// their itemNumber.
				maintenance.setSourceName(getSourceName()
						+ String.format("（推荐保养 X%d）", mis.size()));
				maintenance.setSourceId(getSourceId());
				maintenance.setSourceLogo(getIconUrl());
				maintenance.setTotalPrice(totalPrice);
				maintenance.setHasInsCost(false);
				maintenance.setLinkUrl("http://www.yangche51.com/baoyang/");
				maintenance.setItems(mis);

				// An empty result leaves serviceIds as an empty string, which fetchStoreList later
				// rejects with its error model.
				List<String> serverIds = fetchServiceIds(servers);
				// comma-separated list, each id followed by a comma
				StringBuilder sb = new StringBuilder();
				if (serverIds.size() > 0) {
					for (String serverId : serverIds) {
						sb.append(serverId).append(',');
					}
				}

				// Ids 12 and 34 give "12,34,"; String.split in fetchStoreList drops the trailing
				// empty piece.
				maintenance.setServiceIds(sb.toString());
			}
		}

		return maintenance;
	}

	/**
	 * Posts the collected items as one auto model and gathers each returned itemCategoryId once,
	 * in first-seen order. It returns an empty list when nothing usable comes back.
	 */
	private List<String> fetchServiceIds(JSONArray servers) {
		JSONObject Header = new JSONObject();
		Header.put("SourceType", 3);
		Header.put("AllowOriginUrl", "http://mm.yangche51.com");

		JSONObject Body = new JSONObject();
		JSONObject itemList = new JSONObject();
		itemList.put("itemList", servers);

		JSONArray autoModelList = new JSONArray();
		autoModelList.add(itemList);
		Body.put("autoModelList", autoModelList);

		JSONObject jb = new JSONObject();
		jb.put("Header", Header);
		// The Body is serialized to a string before nesting, matching the shape of the template in
		// fetchMaintainProjects.
		jb.put("Body", Body.toJSONString());

		Map<String, String> params = new HashMap<String, String>();
		params.put("data", jb.toJSONString());

		String url = "http://mm.yangche51.com/order/CreateOrder/CheckOutOrder";
		List<String> serverIds = new ArrayList<String>();

		// up to three attempts until a JSON object comes back
		for (int i = 3; i > 0; i--) {
			String response = HttpHelper.getInstance().post(url, params);
			Object obj = MaintenanceManager.parseJson(response);
			if (obj instanceof JSONObject) {
				JSONObject jObject = (JSONObject) obj;
				JSONObject jBody = jObject.getJSONObject("Body");
				if (jBody instanceof JSONObject) {
					JSONArray returnedModels = jBody
							.getJSONArray("autoModelList");
					if (returnedModels instanceof JSONArray) {
						for (Object o : returnedModels) {
							JSONObject autoModel = (JSONObject) o;
							JSONArray items = autoModel.getJSONArray("itemList");
							if (items instanceof JSONArray) {
								for (Object itemObject : items) {
									JSONObject item = (JSONObject) itemObject;
									String itemCategoryId = item
											.getString("itemCategoryId");
									// Null ids are skipped, and the contains check keeps
									// duplicates out across all returned models.
									if (itemCategoryId != null
											&& !serverIds.contains(itemCategoryId)) {
										serverIds.add(itemCategoryId);
									}
								}
							}
						}
					}
				}

				// As in fetchMaintainProjects, any JSON object ends the attempts, even one without
				// a usable Body.
				break;
			}
		}

		return serverIds;
	}

	/**
	 * Turns the comma-separated ids into itemCategoryIdList, queries one page of shops near
	 * lng/lat, and reshapes the reply into {code, data:{dataList}} before mapping it to
	 * StoreListModel.
	 */
	public StoreListModel fetchStoreList(String lng, String lat, int pageNo,
			int pageSize, String serviceIds) {
		JSONArray itemCategoryIdList = new JSONArray();

		try {
			// A null or empty string, or any non-numeric piece, throws and is swallowed. Ids
			// parsed before the failing piece are kept, so "12,x,34" sends only 12.
			String[] serverIds = serviceIds.split(",");
			for (String serverId : serverIds) {
				long id = Long.parseLong(serverId);
				JSONObject idEntry = new JSONObject();
				idEntry.put("itemCategoryId", id);
				itemCategoryIdList.add(idEntry);
			}
		} catch (Exception e) {

		}

		// With no usable id, no request is sent and a model with code -1 is returned instead.
		if (itemCategoryIdList.size() <= 0) {
			JSONObject errJson = new JSONObject();
			errJson.put("code", -1);
			errJson.put("msg", "param error!");

			return JsonUtils.fromJson(errJson.toJSONString(),
					StoreListModel.class);
		}

		JSONObject itemCategoryIdS = new JSONObject();
		itemCategoryIdS.put("itemCategoryIdList", itemCategoryIdList);

		JSONArray autoModelList = new JSONArray();
		autoModelList.add(itemCategoryIdS);

		JSONObject Header = new JSONObject();
		Header.put("SourceType", 3);
		Header.put("AllowOriginUrl", "http://mm.yangche51.com");

		JSONObject Body = new JSONObject();
		Body.put("lng", lng); // String
		Body.put("lat", lat); // String
		Body.put("orderBy", 1); // int
		Body.put("pageIndex", pageNo); // int
		Body.put("pageSize", pageSize); // int
		Body.put("autoModelList", autoModelList); // array

		JSONObject jb = new JSONObject();
		jb.put("Header", Header);
		jb.put("Body", Body.toJSONString());

		Map<String, String> params = new HashMap<String, String>();
		params.put("data", jb.toJSONString());

		String url = "http://mm.yangche51.com/Order/ServiceShop/GetServiceShopListForMultiAuto";

		// This stays empty if no attempt returns a JSON object, so the model is then built from
		// {}.
		JSONObject json = new JSONObject();

		// up to three attempts until a non-empty shop list comes back
		for (int i = 3; i > 0; i--) {
			String response = HttpHelper.getInstance().post(url, params);
			Object obj = MaintenanceManager.parseJson(response);
			if (obj instanceof JSONObject) {
				JSONObject jObject = (JSONObject) obj;
				// The list is rebuilt on every attempt, so json always reflects the latest object
				// response.
				JSONArray dataList = new JSONArray();

				JSONObject jBody = jObject.getJSONObject("Body");
				JSONArray serviceShopList = jBody != null ? jBody
						.getJSONArray("serviceShopList") : null;
				if (serviceShopList instanceof JSONArray) {
					for (Object o1 : serviceShopList) {
						JSONObject item = (JSONObject) o1;
						long id = item.getLongValue("serviceShopId");
						String name = item.getString("companyName");
						String imgUrl = item.getString("shopImage");
						String address = item.getString("address");

						String distanceStr = item.getString("distance");
						if (distanceStr != null) {
							// "1.2" becomes "1.2km"; a missing distance becomes an empty string.
							distanceStr += "km";
						} else {
							distanceStr = "";
						}

						JSONObject data = new JSONObject();
						data.put("id", id);
						data.put("name", name);
						data.put("imgUrl", imgUrl);
						data.put("address", address);
						data.put("distanceStr", distanceStr);

						dataList.add(data);
					}
				}

				JSONObject jHead = jObject.getJSONObject("Header");
				boolean isSuccess = 
						jHead != null && jHead.getBooleanValue("IsSuccess");
				// code is 0 only when Header.IsSuccess is true, regardless of whether the list is
				// empty.
				json.put("code", isSuccess ? 0 : -1);
				
				JSONObject data = new JSONObject();
				data.put("dataList", dataList);
				
				json.put("data", data);
				
				// An empty list triggers another attempt. If all three are empty, the last
				// response's code and its empty list are returned.
				if (dataList.size() > 0) {
					break;
				}
			}
		}

		return JsonUtils.fromJson(json.toJSONString(), StoreListModel.class);
	}
}
