-- The sequence behind the sequenceSql of sequenceNumberControlDAO in test-dao-context.xml.
CREATE SEQUENCE CAFE_SEQ;
