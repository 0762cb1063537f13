/*
 * Nested response bean that mirrors the classification tree. DataBean holds a list of
 * ChildrenBeanX, and each ChildrenBeanX holds a list of ChildrenBean. Every level carries an id
 * and a name, and the classes expose only getters. Any children list stays null when the reply
 * leaves it out.
 */
package com.ixtavex.app.module.template.bean;

import java.util.List;

/**
 * Template classifications in three levels: top level (menu), second level (tabs), third level
 * (navigation list whose id selects the public templates).
 */
public class TemplateClassificationGet {
    private String code;
    private String desc;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The field names must match the reply's keys, because reflective parsing maps fields by
         * name.
         */
        private String classification_id;
        private String classification_name;
        private List<ChildrenBeanX> children;

        public String getClassification_id() {
            return classification_id;
        }

        public String getClassification_name() {
            return classification_name;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public static class ChildrenBeanX {
            /**
             * No getter exposes this level's id, so only the name and children of second-level
             * nodes can be read.
             */
            private String classification_id;
            private String classification_name;
            private List<ChildrenBean> children;

            public String getClassification_name() {
                return classification_name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String classification_id;
                private String classification_name;

                public String getClassification_id() {
                    return classification_id;
                }

                public String getClassification_name() {
                    return classification_name;
                }
            }
        }
    }
}
