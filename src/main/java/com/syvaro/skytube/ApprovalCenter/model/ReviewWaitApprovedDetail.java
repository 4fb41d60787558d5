/*
 * Models the detail of one item awaiting approval. The top object holds the item id, a category
 * code, a ContentsEntity and a list of ButtonEntity title/value pairs. Contents nests field lists
 * four levels deep: ContentsFiledsEntity rows hold T1FiledsEntity rows, which hold T2FiledsEntity
 * rows, which hold T2SubFiledsEntity rows, and each level carries a Title and a Value. Every class
 * is a plain mutable holder with void setters, and each setter stores the given list reference,
 * which its getter returns as is.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.List;

/**
 * Uses the same path as ReviewWaitApprovedList; the two annotations differ only in the response
 * type named in get.
 */
@SimpleAPIClient.ApiRequest(
        domain = SimpleAPIClient.DomainUrl.Tube,
        path = "ReviewWaitApproved",
        get = ReviewWaitApprovedDetail.ReviewWaitApprovedDetailResponse.class)
public class ReviewWaitApprovedDetail {
    private String WaitApprovedId;
    private ContentsEntity Contents;
    /**
     * Button entries, each a Title/Value pair; null until setButton runs, so code iterating it
     * must allow for null.
     */
    private List<ButtonEntity> button;
    private String CategoryCode;

    public List<ButtonEntity> getButton() {
        return button;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public ContentsEntity getContents() {
        return Contents;
    }

    public String getWaitApprovedId() {
        return WaitApprovedId;
    }

    public void setButton(List<ButtonEntity> button) {
        this.button = button;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }

    public void setContents(ContentsEntity contents) {
        Contents = contents;
    }

    public void setWaitApprovedId(String waitApprovedId) {
        WaitApprovedId = waitApprovedId;
    }

    /**
     * Empty subclass that binds SimpleAPIClient.Response to this detail as its payload type.
     */
    public class ReviewWaitApprovedDetailResponse extends SimpleAPIClient.Response<ReviewWaitApprovedDetail> {
    }


    /**
     * Plain pair with no link to the Contents tree; both strings stay null until set.
     */
    public static class ButtonEntity {
        private String Title;
        private String Value;

        public String getTitle() {
            return Title;
        }

        public String getValue() {
            return Value;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setValue(String value) {
            Value = value;
        }
    }

    public static class ContentsEntity {
        private String Title;
        /**
         * Top level of the nested field tree; setContentsFileds writes it and getFileds reads it,
         * and these are the only two members that touch it.
         */
        private List<ContentsFiledsEntity> fileds;

        public List<ContentsFiledsEntity> getFileds() {
            return fileds;
        }

        public String getTitle() {
            return Title;
        }

        public void setContentsFileds(List<ContentsFiledsEntity> contentsFileds) {
            this.fileds = contentsFileds;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * A first-level entry: besides Title and Value it has a Type string, a Links list of
         * strings and its own child list of T1FiledsEntity.
         */
        public static class ContentsFiledsEntity {
            private String Title;
            private String Type;
            private String Value;
            /**
             * Children of this entry, null until setFileds is called, so an entry without children
             * returns null rather than an empty list.
             */
            private List<T1FiledsEntity> fileds;
            private List<String> Links;

            public List<T1FiledsEntity> getFileds() {
                return fileds;
            }

            public List<String> getLinks() {
                return Links;
            }

            public String getTitle() {
                return Title;
            }

            public String getType() {
                return Type;
            }

            public String getValue() {
                return Value;
            }

            public void setFileds(List<T1FiledsEntity> fileds) {
                this.fileds = fileds;
            }

            public void setLinks(List<String> links) {
                Links = links;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public void setType(String type) {
                Type = type;
            }

            public void setValue(String value) {
                Value = value;
            }

            /**
             * Second level, shaped like its parent without Links: Title, Type, Value and a list of
             * T2FiledsEntity children.
             */
            public static class T1FiledsEntity {
                private String Title;
                private String Type;
                private String Value;
                private List<T2FiledsEntity> fileds;

                public List<T2FiledsEntity> getFileds() {
                    return fileds;
                }

                public String getTitle() {
                    return Title;
                }

                public String getType() {
                    return Type;
                }

                public String getValue() {
                    return Value;
                }

                public void setFileds(List<T2FiledsEntity> fileds) {
                    this.fileds = fileds;
                }

                public void setTitle(String title) {
                    Title = title;
                }

                public void setType(String type) {
                    Type = type;
                }

                public void setValue(String value) {
                    Value = value;
                }

                /**
                 * Third level, which drops Type and keeps Title, Value and a list of
                 * T2SubFiledsEntity children.
                 */
                public static class T2FiledsEntity {
                    private String Title;
                    private String Value;
                    private List<T2SubFiledsEntity> fileds;

                    public List<T2SubFiledsEntity> getFileds() {
                        return fileds;
                    }

                    public String getTitle() {
                        return Title;
                    }

                    public String getValue() {
                        return Value;
                    }

                    public void setFileds(List<T2SubFiledsEntity> fileds) {
                        this.fileds = fileds;
                    }

                    public void setTitle(String title) {
                        Title = title;
                    }

                    public void setValue(String value) {
                        Value = value;
                    }

                    /**
                     * Leaf level of the tree, with only Title and Value and no further list. A
                     * walk down from Contents therefore stops here after four list hops.
                     */
                    public static class T2SubFiledsEntity {
                        private String Title;
                        private String Value;

                        public String getTitle() {
                            return Title;
                        }

                        public String getValue() {
                            return Value;
                        }

                        public void setTitle(String title) {
                            Title = title;
                        }

                        public void setValue(String value) {
                            Value = value;
                        }
                    }
                }
            }
        }
    }
}
