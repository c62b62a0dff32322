/*
 * Plain holder with the same top-level shape as MainfragmentResult: strings a and b plus a CBean
 * c. Here CBean groups four counter holders (server, card, transaction and posts) whose values are
 * all ints. Nothing here parses or checks data, and each getter returns the last value set. Ints
 * that were never set read 0, so a missing count and a real zero look the same.
 */
package com.zentemex.sdk.domain;

public class RedSoptResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    /**
     * Each of the four sub-objects is null until its setter runs, so callers must check before
     * reading their ints.
     */
    public static class CBean {

        private ServerBean server;
        private CardBean card;
        private TransactionBean transaction;
        private PostsBean posts;

        public ServerBean getServer() {
            return server;
        }

        public CardBean getCard() {
            return card;
        }

        public TransactionBean getTransaction() {
            return transaction;
        }

        public PostsBean getPosts() {
            return posts;
        }

        public void setServer(ServerBean server) {
            this.server = server;
        }

        public void setCard(CardBean card) {
            this.card = card;
        }

        public void setTransaction(TransactionBean transaction) {
            this.transaction = transaction;
        }

        public void setPosts(PostsBean posts) {
            this.posts = posts;
        }

        /**
         * future and open are independent ints, and no link between them is enforced.
         */
        public static class ServerBean {

            private int future;
            private int open;

            public int getFuture() {
                return future;
            }

            public int getOpen() {
                return open;
            }

            public void setFuture(int future) {
                this.future = future;
            }

            public void setOpen(int open) {
                this.open = open;
            }
        }

        /**
         * Nothing keeps log within total or non-negative; any pair of ints is stored as given.
         */
        public static class CardBean {

            private int total;
            private int log;

            public int getTotal() {
                return total;
            }

            public int getLog() {
                return log;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setLog(int log) {
                this.log = log;
            }
        }

        /**
         * TransactionBean and PostsBean each wrap one log int and are otherwise the same, but they
         * are distinct types and cannot replace each other.
         */
        public static class TransactionBean {

            private int log;

            public int getLog() {
                return log;
            }

            public void setLog(int log) {
                this.log = log;
            }
        }

        public static class PostsBean {

            private int log;

            public int getLog() {
                return log;
            }

            public void setLog(int log) {
                this.log = log;
            }
        }
    }
}
