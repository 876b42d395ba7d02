package protocol

typealias TransferStatus = model.TaskStatus
