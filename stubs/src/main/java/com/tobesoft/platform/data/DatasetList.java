/*
 * Stand-in for the MiPlatform server library, which no registry serves: datasets by id, in the
 * order added.
 */
package com.tobesoft.platform.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatasetList {

	private final Map<String, Dataset> datasets = new LinkedHashMap<String, Dataset>();

	public void add(String id, Dataset dataset) {
		datasets.put(id, dataset);
	}

	public Dataset get(String id) {
		return datasets.get(id);
	}

	public Map<String, Dataset> getDatasetMap() {
		return datasets;
	}
}
