/*
 * Describes one category node by id, parent id, root id, depth, name and a system flag. Static
 * helpers build the fixed "全部类目" and "只看我会的" entries and look a category up by id across three
 * level lists.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;
import java.util.Iterator;

public class CategoryDBNetBean {
	/**
	 * Level numbers run 1 to 3. The fallback entry in getCategory uses depth 1, the same value as
	 * this constant.
	 */
	public static int CAT_LEVEL_1 = 1;      //表示第一级目录

	public static int CAT_LEVEL_2 = 2;      //表示第二级目录

	public static int CAT_LEVEL_3 = 3;      //表示第三级目录

	private int id;

	private int pId;

	/**
	 * 父节点Id
	 */
	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	private int rootId;
	
	private int depth;

	private String name;
	
	private int system;    //是否是系统分类

	public int getSystem() {
		return system;
	}

	public void setSystem(int system) {
		this.system = system;
	}
	public CategoryDBNetBean() {
		super();
	}

	public CategoryDBNetBean(String name, int id, int pId, int depth) {
		super();
		this.name = name;
		this.id = id;
		this.pId = pId;
		this.depth = depth;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRootId() {
		return rootId;
	}

	public void setRootId(int rootId) {
		this.rootId = rootId;
	}

	/**
	 * @Description: 创建一个“全部类目”分类项
	 *
	 */
	public static CategoryDBNetBean createCategory(int id , int depth){
		// Only depth, name and id are set; pId, rootId and system stay 0.
		CategoryDBNetBean cate = new CategoryDBNetBean();
		cate.setDepth(depth);
		cate.setName("全部类目");
		cate.setId(id);
		return cate;
	}


	/**
	 * @Description: 创建一个“只看我会的”分类项
	 *
	 */
	public static CategoryDBNetBean createCategoryWithMySkill(int id , int depth){
		CategoryDBNetBean cate = new CategoryDBNetBean();
		cate.setDepth(depth);
		cate.setName("只看我会的");
		cate.setId(id);
		return cate;
	}

	/**
	 * @Description: 根据id返回相应的实体，找不到时返回“全部类目”
	 *
	 */
	public static CategoryDBNetBean getCategory(int id,
			ArrayList<CategoryDBNetBean> alist,ArrayList<CategoryDBNetBean> blist,ArrayList<CategoryDBNetBean> clist){

		// Lists are searched in the order alist, blist, clist, and the first id match wins, so a
		// duplicate id in a later list is never returned. Each list must be non-null, since each
		// is iterated.
		Iterator<CategoryDBNetBean> iterator = alist.iterator();
		while (iterator.hasNext()) {
			CategoryDBNetBean category = iterator.next();
			if (category.getId() == id) {
				return category;
			}
		}

		for (CategoryDBNetBean category : blist) {
			if(category.getId() == id){
				return category;
			}
		}

		for (CategoryDBNetBean category : clist) {
			if(category.getId() == id){
				return category;
			}
		}

		// When nothing matches, a new entry with id 0 and depth 1 is built on each call, rather
		// than returning one of the list items.
		CategoryDBNetBean cat = new CategoryDBNetBean();
		cat.setDepth(1);
		cat.setName("全部类目");
		cat.setId(0);
		return cat;

	}

	/**
	 * Returns the first index whose id matches. A miss also returns 0, the same as a match at the
	 * front: ids [5, 8, 9] give 1 for 8 and 0 for 7.
	 */
	public static int getIndexfromList(int id , ArrayList<CategoryDBNetBean> list){
		for (int i = 0 ; i < list.size() ; i++) {
			if (id == list.get(i).getId()){
				return i;
			}
		}
		return 0;
	}
}
