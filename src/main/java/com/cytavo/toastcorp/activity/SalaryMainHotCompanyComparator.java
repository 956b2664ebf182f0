/*
 * Comparator that orders hot companies by getSalaryAvg, highest first, returning the second bean's
 * average minus the first's.
 */
package com.cytavo.toastcorp.activity;

import com.cytavo.toastcorp.bean.BgzHotCompanyBean;

import java.util.Comparator;

/**
 * 对bean进行按薪资排价降序排列
 */
class SalaryMainHotCompanyComparator implements
		Comparator<BgzHotCompanyBean> {

	final SalaryMainActivity activity;

	SalaryMainHotCompanyComparator(SalaryMainActivity salaryMainActivity) {
		this.activity = salaryMainActivity;
	}

	@Override
	public int compare(BgzHotCompanyBean bgzHotCompanyBean1,
			BgzHotCompanyBean bgzHotCompanyBean2) {
		return compareBySalaryAvg(bgzHotCompanyBean1, bgzHotCompanyBean2);
	}

	/**
	 * 按照平均薪资进行降序排列
	 */
	public int compareBySalaryAvg(BgzHotCompanyBean bgzHotCompanyBean1,
			BgzHotCompanyBean bgzHotCompanyBean2) {

		int salaryIndex1 = bgzHotCompanyBean1.getSalaryAvg();
		int salaryIndex2 = bgzHotCompanyBean2.getSalaryAvg();

		// E.g. averages 8000 and 12000 give 12000 - 8000 = 4000, a positive result, so the 12000
		// company sorts first; equal averages give 0.
		return salaryIndex2 - salaryIndex1;
	}
	
}
