/*
 * Stand-in of the host platform's runtime configuration of a card data set: its id, number and
 * fields (key to type).
 */
package kd.hr.hbp.common.workbench.engine.carddataset.model.config;

import java.util.Map;

public class CardDataSetConfig {

    private Long id;

    private String number;

    private Map<String, String> fields;

    public void setId(Long id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public void setFields(Map<String, String> fields) {
        this.fields = fields;
    }
}
