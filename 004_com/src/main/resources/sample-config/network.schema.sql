-- Tables of the network sample config set (H2)
CREATE TABLE IF NOT EXISTS bounces (MessageGUID VARCHAR(100), MailboxName VARCHAR(100), OriginalToAddress VARCHAR(200), StatusCode VARCHAR(20), ReceivedTimestamp VARCHAR(30));
CREATE TABLE IF NOT EXISTS responses (guid VARCHAR(100), category VARCHAR(100), mailbox VARCHAR(100), sender VARCHAR(200), subject VARCHAR(1000), received TIMESTAMP);
CREATE TABLE IF NOT EXISTS attachments (MessageGUID VARCHAR(100), AttachmentNumber INT, MimeType VARCHAR(100), FileName VARCHAR(260), AttachmentData BLOB);
CREATE TABLE IF NOT EXISTS log (mailbox VARCHAR(100), level INT, message VARCHAR(10000));
CREATE TABLE IF NOT EXISTS mailbox_state (mailbox VARCHAR(100) PRIMARY KEY, state INT);
